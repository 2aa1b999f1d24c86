/*
 * Pairs a View receiving coupon and share results with a Presenter typed on that View.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 优惠券 - 接口类
 */
public interface CouponContract {

    interface View extends IBaseView {

        void showCouponList(JSONObject response);

        /**
         * Gets code and type back with the response; the channel given to Share_Coupon is not
         * among them.
         */
        void Share_Coupne(JSONObject response, String code, String type);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_CouponList();

        void Share_Coupon(String code, String channel, String type);

    }

}
