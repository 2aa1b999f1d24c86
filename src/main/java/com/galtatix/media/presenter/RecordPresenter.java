/*
 * Loads the list from user/buyList with an empty request body and passes the whole response to
 * showRecordList. A failed request is only logged; the view gets no error callback.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.RecordContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class RecordPresenter extends BasePresenter<RecordContract.View> implements RecordContract.Presenter {

    @Override
    public void Get_RecordList() {

        addSubscription(GaltaTixModel.GaltaTix_Post("user/buyList", new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());

                mRootView.showRecordList(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
