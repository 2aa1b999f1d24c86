/*
 * Pairs a View receiving shop info as JSONObject with a Presenter, typed on that View, whose
 * request takes int pageIndex and pageSize.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface TabShopContract {

    interface View extends IBaseView {

        void _ShowShopInfo(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void _GetShopInfo(int pageIndex, int pageSize);

    }

}
