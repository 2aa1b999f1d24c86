/*
 * Pairs a View receiving a comment total as JSONObject with a Presenter, typed on that View, whose
 * request takes an int contentId.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 评论统计 - 接口类
 */
public interface CommentTotalContract {

    interface View extends IBaseView {

        void Show_CommentTotal(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_CommentTotal(int contentId);

    }

}
