/*
 * Sends three POST requests about a column item to the columnbought endpoints and reports the
 * results to the attached view. The favorite check and the favorite toggle both show the view's
 * loading state first and clear it on success or failure. On success they hand the view both the
 * server's reply and the item that was sent, so the view can pair them. The time report shows no
 * loading state and only logs failures, and each request goes through addSubscription from the
 * base presenter.
 */
package com.galtatix.media.widget.video;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class VideoSullPresenter extends BasePresenter<VideoSullContract.View> implements VideoSullContract.Presenter {



    @Override
    public void _IsFavorite(JSONObject item) {

        mRootView.showLoading();

        HashMap<String, Object> params = new HashMap<>();

        params.put("id", item.getString("id"));

        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/isFavorite", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject item2) {

                mRootView.missLoading();

                mRootView._RenderData(item2, item);

            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable t) {
                mRootView.missLoading();
                iLogger.INSTANCE.e(t.getMessage());
            }
        }));
    }

    @Override
    public void __DoFavorite(JSONObject item) {

        mRootView.showLoading();

        int isFavorite = item.getIntValue("is_favorite");

        HashMap<String, Object> params = new HashMap<>();

        params.put("id", item.getString("id"));
        // The action inverts the current state: is_favorite 1 sends "del", while 0 or any other
        // value sends "add". A missing key also sends "add", because fastjson's getIntValue reads
        // it as 0.
        params.put("action_type", isFavorite == 1 ? "del" : "add" );

        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/doFavorite", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject item2) {

                mRootView.missLoading();

                mRootView._UpdateFavorite(item2, item);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable t) {
                mRootView.missLoading();
                iLogger.INSTANCE.e(t.getMessage());
            }
        }));
    }

    @Override
    public void _DostatTime(JSONObject item) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("id", item.getString("id"));
        // Both values are read as strings, so a numeric time in the item is sent in its text form.
        params.put("time", item.getString("time"));

        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/statistime", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject item2) {
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable t) {
                iLogger.INSTANCE.e(t.getMessage());
            }
        }));
    }
}
