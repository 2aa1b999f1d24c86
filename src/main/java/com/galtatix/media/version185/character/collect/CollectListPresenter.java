/*
 * Loads the collect projects. getCollectInfo posts an empty parameter map to
 * API.GET_COllECT_PROJECT_LIST, parses the response's "datas" field as a CollectListItem array,
 * hands that array to the view and then calls missLoading. A failure is logged and only calls
 * missLoading, so the view keeps the list it last showed.
 */
package com.galtatix.media.version185.character.collect;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.version185.Util.FastJsonUtils;

import java.util.HashMap;
import java.util.List;

public class CollectListPresenter extends BasePresenter<CollectListContract.View> implements CollectListContract.Model {
    @Override
    public void getCollectInfo() {
        // No filters are sent, so every call asks for the full list.
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(API.GET_COllECT_PROJECT_LIST, params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e("认证消息", "onSuccess: " + jsonObject);
                        List<CollectListItem> list = FastJsonUtils.getArray(jsonObject.get("datas").toString(), CollectListItem.class);
                        // showCollectInfo runs before missLoading, so the new data is in place
                        // before the refresh is ended again.
                        mRootView.showCollectInfo(list);
                        mRootView.missLoading();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("认证消息", "onError: ", throwable);
                        mRootView.missLoading();
                    }
                }));
    }
}
