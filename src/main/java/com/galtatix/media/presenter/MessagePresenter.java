/*
 * Fetches messages from API.GET_MESSAGE and hands the full response to showMessaage. A failure is
 * only logged, so the view gets no callback for it.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.MessageContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {


    @Override
    public void Get_Message() {

        // No filter or paging keys are sent, so each call requests the same data.
        HashMap<String, Object> params = new HashMap<>();

        addSubscription(GaltaTixModel.GaltaTix_Post(API.GET_MESSAGE, params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView.showMessaage(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
