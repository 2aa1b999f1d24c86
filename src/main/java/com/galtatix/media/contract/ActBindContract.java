/*
 * Pairs a View that receives bind info and third-party bind and unbind results as JSONObject with
 * a Presenter typed on that View through IBasePresenter.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 账号设置 - 接口类
 */
public interface ActBindContract {

    interface View extends IBaseView {

        void Show_BindInfo(JSONObject response);

        /**
         * Takes token and type as well as the response, while Un_ThreeResult takes only type.
         */
        void On_ThreeResult(JSONObject response, String token, String type);

        void Un_ThreeResult(JSONObject response, String type);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_BindInfo();

        void On_BindThree(String openid, String type, String token);

        void Un_BindThree(String type);

    }

}
