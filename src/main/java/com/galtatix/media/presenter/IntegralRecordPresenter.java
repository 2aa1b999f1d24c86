/*
 * Fetches the integral history from userintegral/history with an empty body and passes the
 * response to Show_Integral. A failed request is only logged, and the view gets no callback.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.IntegralRecrodContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class IntegralRecordPresenter extends BasePresenter<IntegralRecrodContract.View> implements IntegralRecrodContract.Presenter {


    @Override
    public void Get_IntegralRecord() {


        HashMap<String, Object> params = new HashMap<>();

        addSubscription(GaltaTixModel.GaltaTix_Post("userintegral/history", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                // The view is updated before the response is logged. A logging problem therefore
                // cannot keep the data from being shown.
                mRootView.Show_Integral(result);

                iLogger.INSTANCE.e(result.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {

                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));

    }
}
