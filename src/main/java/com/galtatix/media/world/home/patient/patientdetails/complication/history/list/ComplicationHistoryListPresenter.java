/*
 * Loads a patient's complication history with a GET request, using the patient id as the last path
 * segment. The "result" array is turned into ComplicationHistoryListBean objects and passed to the
 * view. In every branch the view receives a non-null list: parsed rows on success, or an empty
 * list when "result" is absent or the request fails.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplicationHistoryListPresenter extends BasePresenter<ComplicationHistoryListContract.View> implements ComplicationHistoryListContract.Model {
    @Override
    public void getComplicationHistoryList(String patientId) {
        addSubscription(WorldModel.World_get("interface/getBfzHistory/" + patientId)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e("获取并发症历史", "onSuccess: ===========" + result);
                        // This starts as an empty list, so a response with no "result" array still
                        // gives the view a valid, empty list.
                        List<ComplicationHistoryListBean> listModels = new ArrayList<>();
                        JSONArray mResult = result.getJSONArray("result");
                        if (mResult != null) {
                            // Reads the array again, turns it into a string, and parses that
                            // string into beans with FastJsonUtils.getArray.
                            listModels = FastJsonUtils.getArray(result.getJSONArray("result").toString(), ComplicationHistoryListBean.class);
                        }
                        mRootView.showComplicationHistoryList(listModels);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable errorThrowable) {
                        // missLoading is called only on the error path; the success path does not
                        // call it.
                        mRootView.missLoading();
                        List<ComplicationHistoryListBean> listModels = new ArrayList<>();
                        mRootView.showComplicationHistoryList(listModels);
                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
