/*
 * Pairs a View receiving a JSONObject result with a Presenter, typed on that View, whose request
 * takes a String type argument.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 推广业绩 - 接口类
 */
public interface AchieveContract {

    interface View extends IBaseView {

        void showAchieve(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Achieve(String type);

    }

}
