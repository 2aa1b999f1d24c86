/*
 * Contract between the patient-add screen and its data layer. The View receives the project's
 * question sections, the save result and save-progress calls. The Model loads questions and saves
 * a submission, both from parameter maps.
 */
package com.galtatix.media.world.home.patient.selected;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

/***
 * 患者信息编辑
 */
public class PatientAddContract {

    interface View extends IBaseView {
        void showRxQuestionList(List<FormDataBean> formDataBeanList);


        void showSaveQuestionListInfo(String message, PatientListModel patientItem);

        void showSaveLoading();

        void dismissSaveLoading();
    }

    interface Model extends IModel {
        void getRxQuestionList(HashMap<String, Object> parameter);


        void saveRxQuestionList(HashMap<String, Object> map);
    }
}
