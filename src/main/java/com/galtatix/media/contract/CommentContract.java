/*
 * Pairs a View that receives a comment list and a comment detail as JSONObject with a Presenter
 * typed on that View; the detail request takes a String commentId.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 我的点评 - 接口类
 */
public interface CommentContract {

    interface View extends IBaseView {

        void Show_CommentList(JSONObject record);

        void Jump_CommentDetail(JSONObject record);
    }

    interface Presenter extends IBasePresenter<View> {

        void Get_CommentList();

        void Get_CommentDetail(String commentId);

    }

}
