/*
 * Pairs a View receiving integral records as JSONObject with a Presenter, typed on that View,
 * whose request takes no arguments.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 积分记录 - 接口类
 */
public interface IntegralRecrodContract {

    interface View extends IBaseView {

        void Show_Integral(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_IntegralRecord();

    }

}
