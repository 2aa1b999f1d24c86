/*
 * Serves the main screen with a startup check that combines the version check and the task tip, a
 * message count request, and a post to API.DO_FIRST_REMINDER. _CheckVersionAndTaskTip fires both
 * startup requests and zips their results into one object through FormatResultUtil, so its
 * callback runs only after both have answered. The version part of that object is passed to
 * _ShowUpdateDialog.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.MainContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.utils.FormatResultUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    @Override
    public void _CheckVersionAndTaskTip() {

        HashMap<String, Object> params = new HashMap<>();
        // The value from GaltaTixBase._AppVersion is sent as version.
        params.put("version", GaltaTixBase._AppVersion());

        Observable<JSONObject> observable1 = GaltaTixModel.GaltaTix_Post(API.CHECK_VERSION, params);

        Observable<JSONObject> observable2 = GaltaTixModel.GaltaTix_Post("usertask/taskTip", new HashMap<String, Object>());

        // RxJava's zip pairs the first emission of each observable. If either request fails, the
        // zipped stream fails, so the update dialog also depends on the task tip request
        // succeeding.
        addSubscription(Observable.zip(observable1, observable2, new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject jsonObject1, JSONObject jsonObject2) {
                // The keys info_version and info_task passed here are the ones onSuccess reads
                // back from the combined object.
                return FormatResultUtil._FormatResult(jsonObject1, jsonObject2, "info_version", "info_task");
            }
        }).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView._ShowUpdateDialog(result.getJSONObject("info_version"));

                result.getJSONObject("info_task");

            }
        }, new ConsumerError<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {

            }
        }));

    }

    @Override
    public void _GetMessageCount() {
        addSubscription(GaltaTixModel.GaltaTix_Post("user/messageCount", new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());
                mRootView._ShowMessageCount(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void _PostFirstRemind() {

        HashMap<String, Object> params = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(API.DO_FIRST_REMINDER, params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        iLogger.INSTANCE.e(result.toString());
                        mRootView.missLoading();

                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                }));
    }
}
