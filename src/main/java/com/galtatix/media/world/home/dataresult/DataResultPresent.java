/*
 * Fetches the data-summary list for the fragment. getLineChartData sends the map as query
 * parameters to interface/getUserTotalInfo and parses the reply's "result" field as an array of
 * DataResultBean. It then hands that list to the attached view.
 */
package com.galtatix.media.world.home.dataresult;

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
 * 数据汇总
 */
public class DataResultPresent extends BasePresenter<DataResultContract.View> implements DataResultContract.Model {

    @Override
    public void OnDestroy() {

    }

    @Override
    public void getLineChartData(HashMap<String, Object> map) {
        addSubscription(WorldModel.World_Get_Parameter("interface/getUserTotalInfo", map).subscribe(new DLConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("请求数据结果","+++++====================="+jsonObject);

                List<DataResultBean> list = FastJsonUtils.getArray(jsonObject.get("result").toString(), DataResultBean.class);
                mRootView.showLineChartData(list);
            }
        }, new ConsumerError<JSONObject>() {
            // On error no view callback runs, so the list keeps its previous contents.
            @Override
            public void onError(Throwable o) {

            }
        }));
    }
}
