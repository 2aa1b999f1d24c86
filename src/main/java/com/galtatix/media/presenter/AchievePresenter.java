/*
 * Loads achievement data from an endpoint the caller chooses and passes the JSON reply to the
 * AchieveContract view.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.AchieveContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class AchievePresenter extends BasePresenter<AchieveContract.View> implements AchieveContract.Presenter {

    /**
     * The endpoint path comes from the caller, and the body is an empty map. showAchieve gets the
     * reply. An error is only logged, leaving the view with no call and no change to loading.
     */
    @Override
    public void Get_Achieve(String uri) {
        HashMap<String, Object> isParams = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(uri, isParams)
            .subscribe(new ConsumerSuccess<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    mRootView.showAchieve(jsonObject);

                    iLogger.INSTANCE.e(jsonObject.toString());
                }
            }, new ConsumerError<Throwable>() {
                @Override
                public void onError(Throwable throwable) {
                    iLogger.INSTANCE.e(throwable.getMessage());
                }
            })
        );
    }
}
