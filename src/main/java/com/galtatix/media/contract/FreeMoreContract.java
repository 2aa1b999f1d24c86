/*
 * Pairs a View receiving a free-read page and a refresh result as JSONObject with a Presenter
 * typed on that View; Get_FreeMore takes an int pageIndex.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 免费试读文章列表 - 接口类
 */
public interface FreeMoreContract {

    interface View extends IBaseView {

        void showFreeMore(JSONObject response);

        void Refresh_List(JSONObject response, int position);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_FreeMore(int pageIndex);

        void Do_Favorite(JSONObject data, int position);

    }

}
