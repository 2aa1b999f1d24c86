/*
 * Asks the server to end the session by posting an empty parameter map to API.DO_EXIT. The reply
 * and any error are only logged, so the view gets no callback and any local sign-out work must
 * happen elsewhere.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.SettingContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：TabMine SettingPresenter
 */
public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    @Override
    public void Do_Exit() {
        addSubscription(GaltaTixModel.GaltaTix_Post(API.DO_EXIT, new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Success does not reach the view, and only the log sees the reply.
                iLogger.INSTANCE.e(json.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
