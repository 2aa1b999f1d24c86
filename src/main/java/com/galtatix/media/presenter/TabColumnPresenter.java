/*
 * Fetches one page of columns from API.COLUMN_INDEX and fills the view, hiding the loading
 * indicator whether the request succeeds or fails.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.TabColumnContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：TabColumn TabColumnPresenter
 */
public class TabColumnPresenter extends BasePresenter<TabColumnContract.View> implements TabColumnContract.Presenter {
    @Override
    public void _GetColumnInfo(int p, int ps) {
        HashMap<String, Object> Map = new HashMap<>();
        Map.put("p", p);
        Map.put("ps", ps);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.COLUMN_INDEX, Map).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject Json) {
                // The view is filled before the loading indicator is hidden. The error path logs
                // and hides the indicator.
                mRootView._ShowColumnInfo(Json);
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
                mRootView.missLoading();
            }
        }));
    }
}
