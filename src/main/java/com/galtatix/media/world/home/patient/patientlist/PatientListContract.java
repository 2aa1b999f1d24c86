/*
 * Ties the list screen and its loader together: the view side gets results or a failure, and the
 * loader side starts a request. The same RefreshType travels through both so each answer can be
 * matched to its request.
 */
package com.galtatix.media.world.home.patient.patientlist;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public interface PatientListContract {
    //view
    interface View extends IBaseView {
        void showPatientListInfo(int RefreshType,List<PatientListModel> patientListInfo);

        //请求失败，结束刷新或加载更多
        void showPatientListFail(int RefreshType);
    }

    //presenter
    interface Model extends IModel {
        void getPatientListInfo(HashMap<String,Object> parametar, int RefreshType);
    }
}
