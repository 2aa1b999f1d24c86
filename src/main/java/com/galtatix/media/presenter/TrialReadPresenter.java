/*
 * Loads the trial-reading list of a column, and the detail of one trial item, through two POST
 * requests to the columnnobought endpoints. Each success goes straight to one view method, which
 * either shows the list or opens the detail. Failures are only logged after ConsumerError has
 * reported their category, so the view is not told.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.TrialReadContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class TrialReadPresenter extends BasePresenter<TrialReadContract.View> implements TrialReadContract.Presenter {
    @Override
    public void Get_TrialList(String columnId) {
        HashMap<String,Object> params=new HashMap<>();
        // The column id goes out under the key "id", the same key the detail request uses for an
        // item id.
        params.put("id",columnId);
        addSubscription(GaltaTixModel.GaltaTix_Post("columnnobought/tryList",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView.Show_TrialList(data);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));
    }

    @Override
    public void Get_TrialDetail(String id) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("id",id);
        addSubscription(GaltaTixModel.GaltaTix_Post("columnnobought/tryDetail",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView.Jump_TrialDetail(data);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));
    }
}
