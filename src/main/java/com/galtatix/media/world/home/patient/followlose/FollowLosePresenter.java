/*
 * Submits loss-to-follow-up reasons by posting the parameter map to the follow-up update endpoint.
 * The view's loading dialog is shown before the request and closed on both success and error. Only
 * a successful reply reaches the view's result callback.
 */
package com.galtatix.media.world.home.patient.followlose;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;

import java.util.HashMap;

/**
 * 随访失访的 Presenter
 */

public class FollowLosePresenter extends BasePresenter<FollowLoseContract.View>  implements FollowLoseContract.Model{
    @Override
    public void saveFollowLoseInfo(HashMap<String, Object> params) {
        mRootView.showLoading();
        addSubscription(WorldModel.World_Post("interface/updatefollowUp", params)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.missLoading();
                        mRootView.showSaveFollowLoseInfo(jsonObject);

                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request only closes the dialog, so the activity stays open
                        // without any message.
                        mRootView.missLoading();

                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
