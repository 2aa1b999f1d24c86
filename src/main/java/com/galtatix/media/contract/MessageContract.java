/*
 * Pairs a View receiving a message record as JSONObject with a Presenter, typed on that View,
 * whose request takes no arguments.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 消息中心 - 接口类
 */
public interface MessageContract {

    interface View extends IBaseView {

        void showMessaage(JSONObject record);
    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Message();

    }

}
