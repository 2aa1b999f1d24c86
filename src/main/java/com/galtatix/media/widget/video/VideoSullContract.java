/*
 * Pairs a presenter that takes JSON parameters for favorite and time calls with a view that
 * renders data and favorite state.
 */
package com.galtatix.media.widget.video;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface VideoSullContract {
    interface Presenter extends IBasePresenter<View> {
        void __DoFavorite(JSONObject mParam);

        void _IsFavorite(JSONObject mParam);

        void _DostatTime(JSONObject mParam);
    }

    interface View extends IBaseView {
        void _RenderData(JSONObject mSrc, JSONObject mAttr);

        void _UpdateFavorite(JSONObject favorite, JSONObject image);
    }
}
