/*
 * Loads a page of free content and toggles favourites on its items. Each request posts through
 * `GaltaTixModel` and is registered with `addSubscription`, and failures are only logged. The
 * favourite toggle leaves the list item unchanged and tells the view which position to refresh.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.FreeMoreContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class FreeMorePresenter extends BasePresenter<FreeMoreContract.View> implements FreeMoreContract.Presenter {


    @Override
    public void Get_FreeMore(int page) {
        HashMap<String,Object> params = new HashMap<>();
        // The `page` argument is sent under the `ps` key.
        params.put("ps",page);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.FREE_MORE,params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
               iLogger.INSTANCE.e(result.toString());
               mRootView.showFreeMore(result);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
               iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Do_Favorite(final JSONObject item, final int position) {
        // `getIntValue` gives 0 when `is_favorite` is missing. 0 sends "add" and any other value
        // sends "del", for example 1 gives "del".
        int favo = item.getIntValue("is_favorite");
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",item.getString("id"));
        params.put("action_type",favo==0?"add":"del");
        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/doFavorite",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Called on any successful reply without reading its body. The view must flip the
                // item's state, since `item` is not modified here.
                mRootView.Refresh_List(item,position);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
