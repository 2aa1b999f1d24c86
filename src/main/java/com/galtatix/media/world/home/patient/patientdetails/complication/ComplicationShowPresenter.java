/*
 * Loads the complication list for the filters in the given map and delivers it to the attached
 * view. Success and failure both end in showComplicationList, so the view always gets a list.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplicationShowPresenter extends BasePresenter<ComplicationShowContract.View>
        implements ComplicationShowContract.Model {


    @Override
    public void getComplicationList(HashMap<String, Object> map) {

        // Sends the map as parameters to the "interface/getBfzAnswerList" endpoint and registers
        // the subscription through addSubscription.
        addSubscription(WorldModel.World_Get_Parameter("interface/getBfzAnswerList",map)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        // Starts from an empty list, so a response without a "result" array still
                        // reaches the view as an empty list and shows the empty view.
                        List<ComplicationShowBean> listModels = new ArrayList<>();

                        JSONArray array = result.getJSONArray("result");

                        if (array != null) {
                            listModels = FastJsonUtils.getArray(result.getJSONArray("result").toString(), ComplicationShowBean.class);
                        }

                        mRootView.showComplicationList(listModels);
                    }
                }, new ConsumerError<JSONObject>() {
                    @Override
                    public void onError(Throwable error) {
                        // On a failed request the view is told to stop loading and gets an empty
                        // list, so it shows the empty view instead of stale rows.
                        mRootView.missLoading();
                        List<ComplicationShowBean> listModels = new ArrayList<>();
                        mRootView.showComplicationList(listModels);
                    }
                })
        );

    }

    @Override
    public void OnDestroy() {

    }
}
