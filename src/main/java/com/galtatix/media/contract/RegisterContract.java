/*
 * Pairs a View whose single callback takes a JSONObject plus type, openId, media and token Strings
 * with a Presenter typed on that View.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface RegisterContract {

    interface View extends IBaseView {

        void _SendCodeSuccess(JSONObject result, String type, String openId, String media, String token);

    }

    interface Presenter extends IBasePresenter<View> {

        void Send_CodeByPhone(String phone);

        void Send_CodeByThird(String mobile, String type, String openid, String token);

    }

}
