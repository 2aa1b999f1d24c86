/*
 * Declares the details screen's MVP pair. The view gets the save result as JSON, the list of
 * complication names, and calls to show and dismiss the save dialog. The model saves a form map
 * and loads names for an int project id.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.details;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public class ComplicationDetailsContract {

    //定义mvp模式的V层要实现的内容
    interface View extends IBaseView {
        //setView
        void showSaveSuccess(JSONObject jsonObject);
        void showGetBfzName(List<ComplicationNameBean> list);
        void showSaveLoading();
        void dimSaveLoading();
    }

    //定义mvp模式M层要实现的内容
    interface Model extends IModel {
        //保存并发症、获取并发症名称列表
        void saveBfzInfo(HashMap<String, Object> map);
        void getBfzNameList(int projectId);
    }



}
