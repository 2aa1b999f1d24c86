/*
 * Submits authentication details to userauth/save and reports the outcome to the ActAuthContract
 * view.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ActAuthContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class ActAuthPresenter extends BasePresenter<ActAuthContract.View> implements ActAuthContract.Presenter {

    /**
     * The caller's map is posted as it is. showLoading runs before the request, and missLoading
     * runs on both the success and error paths, so the indicator is dismissed either way. Only
     * success goes on to _SaveSuccess with the reply.
     */
    @Override
    public void Save_AuthInfo(HashMap<String, Object> mParams) {
        mRootView.showLoading();

        addSubscription(GaltaTixModel.GaltaTix_Post("userauth/save", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.missLoading();
                        mRootView._SaveSuccess(jsonObject);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                }));
    }
}
