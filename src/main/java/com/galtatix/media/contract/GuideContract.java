/*
 * Pairs a View with a Presenter typed on it; thirdNoBind takes the openId, type and token
 * parameters that isThirdBind also takes, while thirdLoginSucc receives a JSONObject.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface GuideContract {

    interface View extends IBaseView {

        void thirdLoginSucc(JSONObject result);

        void thirdNoBind(String openId, String type, String token);

    }

    interface Presenter extends IBasePresenter<View> {

        void isThirdBind(String openId, String type, String token);

        void thirdLogin(String openId, String type);

    }

}
