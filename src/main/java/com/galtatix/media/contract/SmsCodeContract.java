/*
 * Pairs a View with a Presenter typed on it through IBasePresenter; each View callback receives a
 * JSONObject, and two of them also take extra String values.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface SmsCodeContract {

    interface View extends IBaseView {

        void Show_SendSuccess(JSONObject result);

        /**
         * Takes two token Strings, named token and token2, beside the user result and type.
         */
        void Jump_SetPwd(JSONObject user, String token, String token2, String type);

        void _CheckCodeThirdSuccess(JSONObject result, String type, String openid, String media, String token, String code);

        void _LoginOldThirdSuccess(JSONObject user);

    }

    interface Presenter extends IBasePresenter<View> {

        void Send_SmsCode(String phone, String code, String type);

        void Check_ForPwd(String mobile, String code);

        void Register_Phone(String mobile, String code);

        void Send_ThirdCode2(String openid, String type, String mobile, String token);

        /**
         * The argument order differs from Send_ThirdCode2 and Login_OldThird: type comes before
         * openid here, and both are Strings, so a mix-up still compiles.
         */
        void Check_CodeThird(String type, String openid, String mobile, String code, String token);

        void Login_OldThird(String openid, String type, String mobile, String code, String token2);

        void Send_PhoneCode2(String phone);

    }

}
