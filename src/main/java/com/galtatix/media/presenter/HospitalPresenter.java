/*
 * Backs the hospital step. Get_HospitalLevel fetches level options from survey/dataList,
 * Get_Hospital searches hospitals one page at a time, and Save_UserInfo stores the chosen hospital
 * and level through user/doUserInfo and then calls Jump_HospitalJob. Each request passes the raw
 * response object to exactly one view method, and each failure is only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.HospitalContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class HospitalPresenter extends BasePresenter<HospitalContract.View> implements HospitalContract.Presenter {


    @Override
    public void Get_HospitalLevel() {

        addSubscription(GaltaTixModel.GaltaTix_Post("survey/dataList", new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {


                iLogger.INSTANCE.e(result.toString());


                mRootView.Show_HospitalLevel(result);

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {

                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));

    }

    @Override
    public void Get_Hospital(String filterWord, int curPage, int pageSize) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("search", filterWord);
        params.put("p", curPage);
        params.put("ps", pageSize);

        addSubscription(GaltaTixModel.GaltaTix_Post("hospital/hospitallist", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView.Show_Hospital(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {

                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));

    }

    @Override
    public void Save_UserInfo(String hospital, String level) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("hospital_name", hospital);
        params.put("hospital_level", level);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/doUserInfo", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());

                mRootView.Jump_HospitalJob(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));

    }
}
