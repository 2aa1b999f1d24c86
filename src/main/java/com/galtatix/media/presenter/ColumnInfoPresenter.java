/*
 * Presenter for the column list screen. It loads a page of columns, claims a flash sale, toggles
 * favourites, checks a column, fetches and parses user info, and fetches auth info. Each request
 * is posted through `GaltaTixModel` and registered with `addSubscription`. Its result is passed to
 * one matching view callback. Only the list load and the auth fetch drive the loading indicator,
 * and they hide it on both success and failure so it cannot stay visible.
 */
package com.galtatix.media.presenter;

import android.annotation.SuppressLint;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.beans.UserInfoBean;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.ColumnInfoContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.version185.Util.FastJsonUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ColumnInfoPresenter extends BasePresenter<ColumnInfoContract.View> implements ColumnInfoContract.Presenter {


    @SuppressLint("CheckResult")
    @Override
    public void loadColumnList(int limit, String page, String Uri) {
        mRootView.showLoading();
        HashMap<String,Object> params = new HashMap<>();
        // The `ps` key carries `limit` and the `id` key carries the `page` string.
        params.put("ps",limit);
        params.put("id",page);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.COLUMN_LIST,params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());
                mRootView.showColumnList(result);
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



    @Override
    public void Get_ReceiveSale(String id) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",id);
        // Passes the reply to `receiveSuccess` without checking its content. Failures are logged
        // only.
        addSubscription(GaltaTixModel.GaltaTix_Post("columnnobought/doFlashSale",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.receiveSuccess(result);
                iLogger.INSTANCE.e(result.toString());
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
        // `getIntValue` yields 0 when `is_favorite` is absent. A value of 0 sends "add" and any
        // other value sends "del", so an item with `is_favorite` 1 gets removed from favourites.
        int favo = item.getIntValue("is_favorite");
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",item.getString("id"));
        params.put("action_type",favo==0?"add":"del");
        addSubscription(GaltaTixModel.GaltaTix_Post("columnbought/doFavorite",params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The reply body is not inspected and `item` is not changed here. `Refresh_List`
                // gets the original item and position, and the view must update the favourite
                // state itself.
                mRootView.Refresh_List(item,position);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }



    @Override
    public void Check_Column(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id",id);
        // Uses plain RxJava `Consumer`s instead of `ConsumerSuccess`/`ConsumerError`. The reply
        // goes to `showCheckColumn` unfiltered, and a failure shows a server-error toast as well
        // as logging.
        addSubscription(GaltaTixModel.GaltaTix_Post("columnnobought/checkColumn",params).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                mRootView.showCheckColumn(jsonObject);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showSingleToast("服务器内部错误");
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }



    @Override
    public void Get_UserInfo(final HashMap<String, Object> map) {
        // The caller's map is sent as the request body unchanged.
        addSubscription(GaltaTixModel.GaltaTix_Post("user/userInfo",map).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Serialises the reply back to a JSON string so `FastJsonUtils` can bind the whole
                // object, top-level fields included, to `UserInfoBean`.
                UserInfoBean userInfoBean= FastJsonUtils.getObject(result.toJSONString(),UserInfoBean.class);
                mRootView.Show_UserInfo(userInfoBean);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Get_AuthInfo(final int type) {
        mRootView.showLoading();//显示进度条
        addSubscription(GaltaTixModel.GaltaTix_Post("userauth/show",new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mRootView.missLoading();//隐藏进度条
                if(type == 1){
                    mRootView.Jump_AuthActivity(result);
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                mRootView.missLoading();//隐藏进度条
                ToastUtils.showSingleToast("服务器内部错误");
            }
        }));
    }
}
