/*
 * Loads the hospital department list for the job step and saves the chosen job and departments.
 * Get_HospitalSection posts an empty body to hospital/officelist and hands the whole response to
 * Show_HospitalSection. Save_UserInfo posts to user/doUserInfo and calls Finish_Activity on
 * success. Errors from both requests are only logged, so the view gets no callback on failure.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.HospitalJobContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class HospitalJobPresenter extends BasePresenter<HospitalJobContract.View> implements HospitalJobContract.Presenter {


    @Override
    public void Get_HospitalSection() {

        addSubscription(GaltaTixModel.GaltaTix_Post("hospital/officelist", new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                mRootView.Show_HospitalSection(result);
                iLogger.INSTANCE.e(result.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Save_UserInfo(String job, String oneSection, String twoSection) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("professional", job);
        params.put("office", oneSection);
        params.put("second_office", twoSection);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/doUserInfo", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView.Finish_Activity(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
