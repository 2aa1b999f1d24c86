/*
 * Loads a list from API.FOLLOWER_LIST and submits a selection to API.FOLLOWER_COMMIT. Unlike most
 * presenters here, both requests call missLoading on success and on error, so the view's loading
 * indicator is dismissed however the request ends.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.LabelLinkRecyclerContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class LabelLinkRecyclerPresenter extends BasePresenter<LabelLinkRecyclerContract.View> implements LabelLinkRecyclerContract.Presenter {

    @Override
    public void _GetAllDepartment() {

        HashMap<String, Object> params = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(API.FOLLOWER_LIST, params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        iLogger.INSTANCE.e(result.toString());
                        // Data is shown before the loading indicator is hidden.
                        mRootView._ShowAllDepartment(result);
                        mRootView.missLoading();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                        mRootView.missLoading();
                    }
                }));
    }

    @Override
    public void _PostFollowers(HashMap<String, Object> hashMap) {
        addSubscription(GaltaTixModel.GaltaTix_Post(API.FOLLOWER_COMMIT, hashMap)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        iLogger.INSTANCE.e(result.toString());
                        mRootView._CommitResult();
                        mRootView.missLoading();

                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                        mRootView.missLoading();
                    }
                }));
    }
}
