/*
 * Pairs a View receiving column info as JSONObject with a Presenter, typed on that View, whose
 * request takes int pageIndex and pageSize.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 专栏 - 接口类
 */
public interface TabColumnContract {

    interface View extends IBaseView {

        void _ShowColumnInfo(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void _GetColumnInfo(int pageIndex, int pageSize);

    }

}
