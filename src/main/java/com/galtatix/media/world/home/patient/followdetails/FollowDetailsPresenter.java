/*
 * Loads and saves the second-level questions of a follow-up item by posting parameter maps to two
 * server endpoints. Each call shows its own busy indicator on the attached view first, and hides
 * it on both success and error. A successful response goes back to the view, either as a parsed
 * list or as raw JSON.
 */
package com.galtatix.media.world.home.patient.followdetails;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 随访问题详情 Presenter
 */

public class FollowDetailsPresenter extends BasePresenter<FollowDetailsContract.View> implements FollowDetailsContract.Model {

    @Override
    public void getFollowSecondQUestionTitle(HashMap<String, Object> params) {
        // mRootView must already be attached through attachView, because the loading indicator is
        // shown before the request is built.
        mRootView.showLoading();
        addSubscription(WorldModel.World_Post("interface/rxFollowSecondQuestion", params)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.missLoading();

                        Log.i("项目","onSuccess: =============="+jsonObject);
                        // The response must hold a "result" array; each element becomes a
                        // FollowDetailsHeadItem before the list is handed to the view.
                        List<FollowDetailsHeadItem> mHeaderList = FastJsonUtils.getArray(jsonObject.getJSONArray("result").toString(), FollowDetailsHeadItem.class);
                        mRootView.showFollowSecondQuestionTitle(mHeaderList);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only close the loading indicator, so the view gets no title list
                        // and keeps whatever it showed before.
                        mRootView.missLoading();

                    }
                }));
    }





    @Override
    public void saveFollowSecondQuestionInfo(HashMap<String, Object> params) {
        // Saving uses a separate show/dismiss pair on the view instead of the generic loading
        // dialog used for the title request.
        mRootView.showSaveSecondQuestionView();
        addSubscription(WorldModel.World_Post("interface/saveQuestion", params)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        mRootView.dismissSaveSecondQuestionView();
                        // The whole response object is passed on unparsed, so the view decides
                        // from its fields whether the save succeeded.
                        mRootView.showSaveSecondQuestionInfo(jsonObject);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.dismissSaveSecondQuestionView();
                    }
                }));
    }

    /**
     * Nothing is released here; subscriptions are only registered through addSubscription.
     */
    @Override
    public void OnDestroy() {

    }
}
