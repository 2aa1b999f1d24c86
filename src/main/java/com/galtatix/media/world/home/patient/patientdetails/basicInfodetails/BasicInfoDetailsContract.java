/*
 * Pairs the view callbacks that BasicInfoDetailsPresenter invokes with the two requests the
 * activity issues: loading and saving a basic-information question set. Each request takes a
 * parameter map built by the activity, and its reply comes back through the matching View method.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicInfodetails;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * 基本信息填写数据获取-契约类
 */
public interface BasicInfoDetailsContract {

    interface View extends IBaseView {
        void showSecondQuestionInfo(List<FormDataBean> response);

        void showSaveSecondQuestionInfoLoading();

        void dismissSaveSecondQuestionInfoLoading();

        void showSaveSecondQuestionInfo(JSONObject data);
    }

    interface Model extends IModel {
        void getSecondQuestionInfo(HashMap<String, Object> map);

        void saveSecondQuestionInfo(HashMap<String, Object> map);
    }
}
