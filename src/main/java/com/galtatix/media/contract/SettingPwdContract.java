/*
 * Pairs a View receiving user results as JSONObject with a Presenter typed on that View through
 * IBasePresenter.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 设置密码 - 接口类
 */
public interface SettingPwdContract {

    interface View extends IBaseView {

        void Jump_Subscribe(JSONObject user);

        void SetPwd_Success(JSONObject user);

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Five String arguments in the order oldPwd, newPwd, type, phone, token; a swapped pair
         * still type-checks.
         */
        void Set_UpdatePwd(String oldPwd, String newPwd, String type, String phone, String token);

        void Analog_Login(String phone, String pwd);

    }

}
