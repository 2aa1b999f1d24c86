/*
 * Pairs a View receiving content as JSONObject with a Presenter, typed on that View, whose request
 * takes an int contentId.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface ContentContract {
    interface View extends IBaseView {
        void Show_Content(JSONObject content);
    }

    interface Presenter extends IBasePresenter<View> {
        void Get_Content(int contentId);
    }
}
