/*
 * Pairs a View receiving mine info and two jump results as JSONObject with a Presenter typed on
 * that View; Get_AuthInfo takes an int type.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 我的 - 接口类
 */
public interface TabMineContract {

    interface View extends IBaseView {

        void Show_MineInfo(JSONObject response);

        void Jump_AuthActivity(JSONObject response);

        void Jump_UploadActivity(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_MineInfo();

        void Get_AuthInfo(int type);

    }

}
