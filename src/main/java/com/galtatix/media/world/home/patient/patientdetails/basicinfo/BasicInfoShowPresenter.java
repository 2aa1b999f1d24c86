/*
 * Fetches the list for the screen. getSecondListInfo sends the caller's map to the
 * "interface/getSecondList" endpoint through WorldModel and registers the subscription with
 * addSubscription. On success it parses the "result" JSON array into BasicInfoShowItem objects and
 * passes them to the attached view. On error it only calls the view's missLoading.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicinfo;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class BasicInfoShowPresenter extends BasePresenter<BasicInfoShowContract.View> implements BasicInfoShowContract.Model {

    /**
     * Does nothing, so cleanup depends on what the base class does with the registered
     * subscriptions.
     */
    @Override
    public void OnDestroy() {

    }

    @Override
    public void getSecondListInfo(HashMap<String, Object> param) {
        addSubscription(WorldModel.World_Get_Parameter("interface/getSecondList",param)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e("解析问题", "onSuccess: ========" + result.getJSONArray("result").toString());
                        // The array is serialized back to text and parsed again by FastJsonUtils
                        // into typed items.
                        List<BasicInfoShowItem> list = FastJsonUtils.getArray(result.getJSONArray("result").toString(), BasicInfoShowItem.class);
                        Log.e("解析问题", "onSuccess: ========" + list );
                        mRootView.showSecondListInfo(list);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mRootView.missLoading();
                    }
                }));
    }
}
