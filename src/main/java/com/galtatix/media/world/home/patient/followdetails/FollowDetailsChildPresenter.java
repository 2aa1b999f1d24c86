/*
 * Loads the question form for one follow-up tab. getRxFollowQuestion posts the parameter map to
 * "interface/rxFollowQuestion" through WorldModel and registers the subscription with
 * addSubscription. On success it parses the response's "result" array into FormDataBean objects
 * and passes them to the attached FragmentView. On error it only clears loading. attachView must
 * be called first, because both callbacks use mRootView.
 */
package com.galtatix.media.world.home.patient.followdetails;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class FollowDetailsChildPresenter extends BasePresenter<FollowDetailsContract.FragmentView> implements FollowDetailsContract.FragmentModel {


    @Override
    public void OnDestroy() {

    }


    /**
     * 问卷项数据
     * @param map
     */
    @Override
    public void getRxFollowQuestion(final HashMap<String, Object> map) {
        addSubscription(WorldModel.World_Post("interface/rxFollowQuestion", map)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        mRootView.missLoading();
                        Log.e("随访题目", "onSuccess: =========="+result);
                        Log.e("随访参数", "onSuccess: =========="+String.valueOf(map));
                        // The response must hold a "result" array; FastJsonUtils maps each element
                        // to a FormDataBean.
                        List<FormDataBean> itemList = FastJsonUtils.getArray(result.getJSONArray("result").toString(), FormDataBean.class);
                        mRootView.showRxFollowQuestion(itemList);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure showRxFollowQuestion is not called, so the fragment keeps
                        // whatever it showed before.
                        mRootView.missLoading();
                    }
                }));
    }
}
