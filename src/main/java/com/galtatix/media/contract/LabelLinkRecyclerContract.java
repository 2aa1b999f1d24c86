/*
 * Pairs a View receiving all departments as JSONObject with a Presenter typed on that View;
 * _PostFollowers takes a String-keyed HashMap and _CommitResult receives nothing.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.HashMap;

/**
 * 科室标签 - 接口类
 */
public interface LabelLinkRecyclerContract {

    interface View extends IBaseView {

        void _ShowAllDepartment(JSONObject result);

        void _CommitResult();

    }

    interface Presenter extends IBasePresenter<View> {

        void _GetAllDepartment();

        void _PostFollowers(HashMap<String, Object> params);

    }

}
