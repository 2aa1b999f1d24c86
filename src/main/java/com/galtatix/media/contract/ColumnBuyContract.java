/*
 * Pairs a View that receives coupon-and-money info and purchase results as JSONObject with a
 * Presenter typed on that View, whose two requests both take a String columnId.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 专栏购买 - 接口类
 */
public interface ColumnBuyContract {

    interface View extends IBaseView {

        void Show_CouponAndMoneyInfo(JSONObject response);

        void Show_BuySuccess(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_CouponAndMoneyInfo(String columnId);

        void Get_ColumnBuy(String columnId, String couponId, String type);

    }

}
