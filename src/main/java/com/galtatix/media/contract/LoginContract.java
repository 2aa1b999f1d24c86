/*
 * Pairs a View receiving user info as JSONObject with a Presenter, typed on that View, whose login
 * request takes mobile and pwd Strings.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 登录 - 接口类
 */
public interface LoginContract {

    interface View extends IBaseView {

        void intoMainActivity(JSONObject userinfo);

    }

    interface Presenter extends IBasePresenter<View> {

        void Do_Login(String mobile, String pwd);

    }

}
