/*
 * Loads and edits the user's profile through GaltaTixModel and reports to the ActInfoContract
 * view. Get_Userinfo issues three posts and zips their replies into one object, while the upload
 * and save methods each send a single request. Every method shows loading first and dismisses it
 * on both success and error. Errors are only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ActInfoContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.utils.FormatResultUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

import java.io.File;
import java.util.HashMap;

public class ActInfoPresenter extends BasePresenter<ActInfoContract.View> implements ActInfoContract.Presenter {

    /**
     * The same empty map serves all three requests, which works because none of them adds entries
     * to it.
     */
    @Override
    public void Get_Userinfo() {
        mRootView.showLoading();

        HashMap<String, Object> mParams = new HashMap<>();
        final Observable<JSONObject> GaltaTix_UserInfo = GaltaTixModel.GaltaTix_Post("user/userInfo", mParams);
        final Observable<JSONObject> GaltaTix_UserJobList = GaltaTixModel.GaltaTix_Post("survey/dataList", mParams);
        final Observable<JSONObject> GaltaTix_UserSection = GaltaTixModel.GaltaTix_Post("hospital/officelist", mParams);

        // zip waits for one reply from each of the three sources and calls apply once with them in
        // order. If any source fails, the error path runs and no combined object is built.
        // FormatResultUtil packs the three replies under user_info, job_info and section_info, the
        // same keys onSuccess reads back.
        addSubscription(Observable.zip(GaltaTix_UserInfo, GaltaTix_UserJobList, GaltaTix_UserSection, new Function3<JSONObject, JSONObject, JSONObject, JSONObject>() {
                @Override
                public JSONObject apply(JSONObject userInfo, JSONObject jobList, JSONObject sectionList) {
                    return FormatResultUtil._FormatResult(userInfo, jobList, sectionList, "user_info", "job_info", "section_info");
                }
            })
            .subscribe(new ConsumerSuccess<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    iLogger.INSTANCE.e("---->" + jsonObject);

                    mRootView.missLoading();

                    mRootView.Show_UserInfo(jsonObject.getJSONObject("user_info"),
                                            jsonObject.getJSONObject("job_info"),
                                            jsonObject.getJSONObject("section_info"));
                }
            }, new ConsumerError<JSONObject>() {
                @Override
                public void onError(Throwable throwable) {
                    mRootView.missLoading();

                    iLogger.INSTANCE.e("---->" + throwable.getMessage());
                }
            })
        );
    }

    /**
     * Uploads the file to user/doUserPhoto with an empty parameter map. Success only hides loading
     * and logs, so the view gets no reply.
     */
    @Override
    public void Upload_Header(File file) {
        mRootView.showLoading();

        HashMap<String, Object> mParams = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Upload("user/doUserPhoto", mParams, file)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.missLoading();

                        iLogger.INSTANCE.e(jsonObject.toString());
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();

                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Saves one profile field. The key and value become a single map entry, e.g. (k, v) posts {k:
     * v} to user/doUserInfo. Success only hides loading, and the view is not given the reply.
     */
    @Override
    public void Save_Userinfo(String key, String value) {
        mRootView.showLoading();

        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put(key, value);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/doUserInfo", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        iLogger.INSTANCE.e(jsonObject.toString());

                        mRootView.missLoading();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();

                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                })
         );
    }

    /**
     * Uses the same user/doUserInfo endpoint as Save_Userinfo but sends both section values
     * together, as office and second_office, in one request.
     */
    @Override
    public void Save_SectionInfo(String oneSection, String twoSection) {
        mRootView.showLoading();

        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("office", oneSection);
        mParams.put("second_office", twoSection);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/doUserInfo", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        iLogger.INSTANCE.e(jsonObject.toString());

                        mRootView.missLoading();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                })
        );
    }
}
