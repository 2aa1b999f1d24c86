/*
 * Pairs a View receiving a record list as JSONObject with a Presenter, typed on that View, whose
 * request takes no arguments.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 学习记录 - 接口类
 */
public interface RecordContract {

    interface View extends IBaseView {

        void showRecordList(JSONObject record);
    }

    interface Presenter extends IBasePresenter<View> {

        void Get_RecordList();

    }

}
