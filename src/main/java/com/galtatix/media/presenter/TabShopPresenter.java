/*
 * Requests one page of shop data from API.SHOP_INDEX and hands it to the view, hiding the loading
 * indicator whether the request succeeds or fails. The page number goes out as "p" and the page
 * size as "ps". ConsumerSuccess unwraps the reply before onSuccess sees it, and ConsumerError
 * reports the failure category before onError runs.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.TabShopContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class TabShopPresenter extends BasePresenter<TabShopContract.View> implements TabShopContract.Presenter{
    @Override
    public void _GetShopInfo(int p,int limit) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("p",p);
        params.put("ps",limit);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.SHOP_INDEX,params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mRootView._ShowShopInfo(data);
                // The indicator is hidden only after the view has been given the data.
                mRootView.missLoading();
                iLogger.INSTANCE.e(data.toString());
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable e) {
                mRootView.missLoading();
                iLogger.INSTANCE.e(e.getMessage());
            }
        }));

    }
}
