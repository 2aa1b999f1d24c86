/*
 * Pairs a View receiving a trial list and a trial detail as JSONObject with a Presenter typed on
 * that View; Get_TrialList takes a String day and Get_TrialDetail a String commentId.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 试读 - 接口类
 */
public interface TrialReadContract {

    interface View extends IBaseView {

        void Show_TrialList(JSONObject result);

        void Jump_TrialDetail(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_TrialList(String day);

        void Get_TrialDetail(String commentId);

    }

}
