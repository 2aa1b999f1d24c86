/*
 * Pairs a View receiving update and message-count results as JSONObject with a Presenter typed on
 * that View; _PostFirstRemind has no View callback of its own.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 主界面 - 接口类
 */
public interface MainContract {

    interface View extends IBaseView {

        void _ShowUpdateDialog(JSONObject response);

        void _ShowMessageCount(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void _CheckVersionAndTaskTip();

        void _PostFirstRemind();

        void _GetMessageCount();

    }

}
