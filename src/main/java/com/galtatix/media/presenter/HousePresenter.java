/*
 * Lists entries from user/myFavorite and toggles the favorite state of a single entry. Do_Favorite
 * reads the entry's current is_favorite flag and asks columnbought/doFavorite to add or delete it.
 * On success it gives the same item and position back to Refresh_List. Errors from both requests
 * are only logged.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.HouseContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class HousePresenter extends BasePresenter<HouseContract.View> implements HouseContract.Presenter {


    @Override
    public void Get_HouseList() {

        HashMap<String, Object> params = new HashMap<>();


        addSubscription(GaltaTixModel.GaltaTix_Post("user/myFavorite", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                iLogger.INSTANCE.e(result.toString());

                mRootView.Show_HouseList(result);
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

        // A flag of 0, or a missing flag, sends "add", and any other value such as 1 sends "del".
        // The item's own is_favorite field is not changed here.
        final int isFavorite = item.getIntValue("is_favorite");

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getString("id"));
        params.put("action_type", isFavorite == 0 ? "add" : "del");

        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/doFavorite", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                // The server response is ignored. Only the original item and its position reach
                // the view.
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
