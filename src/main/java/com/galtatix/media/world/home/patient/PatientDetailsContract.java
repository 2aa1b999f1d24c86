/*
 * Defines the two sides of the patient details screen. The model fetches a project's header list
 * and saves a patient note from a map. The view receives the header list and the save result, and
 * shows or hides the save progress.
 */
package com.galtatix.media.world.home.patient;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * 患者详情信息
 */
public interface PatientDetailsContract {
    interface Model extends IModel {
        void getHeadInfo(int projectId);

        void savePatientNote(HashMap<String, Object> map);
    }

    interface View extends IBaseView {
        void showHeadInfo(List<PatientHeadListDataBean> HeadList);

        void showSavePatientNoteInfo(JSONObject jsonObject);

        void showSavePatientNoteView();

        void dismissSabePatientNoteView();

    }
}
