/*
 * Pairs a View receiving a house list and a refresh result as JSONObject with a Presenter typed on
 * that View; Refresh_List and Do_Favorite both carry an int position.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 工作室 - 接口类
 */
public interface HouseContract {

    interface View extends IBaseView {

        void Show_HouseList(JSONObject response);

        void Refresh_List(JSONObject response, int position);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_HouseList();

        void Do_Favorite(JSONObject data, int position);

    }

}
