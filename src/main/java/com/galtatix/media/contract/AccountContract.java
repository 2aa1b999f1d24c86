/*
 * Pairs a View that receives balance and order-creation results as JSONObject with a Presenter
 * typed on that View through IBasePresenter's type parameter.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 推广账户 - 接口类
 */
public interface AccountContract {

    interface View extends IBaseView {

        void Show_Balance(JSONObject balance);

        void Show_CreateSuccess(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Balance();

        /**
         * Both arguments are Strings, so a swapped pair still compiles.
         */
        void Create_Order(String amount, String orderType);

    }

}
