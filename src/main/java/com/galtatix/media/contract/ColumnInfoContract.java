/*
 * Pairs a View with a Presenter typed on it through IBasePresenter; every View callback but
 * Show_UserInfo receives a JSONObject, and Show_UserInfo receives a UserInfoBean instead.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.beans.UserInfoBean;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.HashMap;

/**
 * 专栏信息 - 接口类
 */
public interface ColumnInfoContract {

    interface View extends IBaseView {

        void Jump_AuthActivity(JSONObject response);

        void showColumnList(JSONObject response);

        /**
         * Takes an int position beside the response, matching the position argument of
         * Do_Favorite.
         */
        void Refresh_List(JSONObject response, int position);

        void Show_UserInfo(UserInfoBean user);

        void showCheckColumn(JSONObject response);

        void receiveSuccess(JSONObject response);


    }

    interface Presenter extends IBasePresenter<View> {

        void Get_AuthInfo(int type);

        void Do_Favorite(JSONObject item, int position);

        void Get_ReceiveSale(String columnId);

        void Check_Column(String columnId);

        /**
         * Takes its request fields as a String-keyed HashMap rather than typed arguments.
         */
        void Get_UserInfo(HashMap<String, Object> params);

        void loadColumnList(int pageIndex, String type, String name);

    }

}
