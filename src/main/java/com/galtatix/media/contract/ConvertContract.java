/*
 * Pairs a View receiving integral data as JSONObject with a Presenter typed on that View;
 * Do_Exchange has no View callback of its own.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 兑换优惠券 - 接口类
 */
public interface ConvertContract {

    interface View extends IBaseView {

        void Show_Integral(JSONObject integral);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Integral();

        void Do_Exchange(int productId);

    }

}
