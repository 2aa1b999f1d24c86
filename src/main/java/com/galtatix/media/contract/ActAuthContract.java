/*
 * Pairs a View that receives a save result as JSONObject with a Presenter, typed on that View,
 * that takes its fields as a String-keyed HashMap.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.HashMap;

/**
 * 作者/编辑 认证 - 接口类
 */
public interface ActAuthContract {

    interface View extends IBaseView {

        void _SaveSuccess(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Save_AuthInfo(HashMap<String, Object> params);

    }

}
