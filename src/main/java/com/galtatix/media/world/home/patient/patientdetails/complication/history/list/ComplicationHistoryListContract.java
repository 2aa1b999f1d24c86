/*
 * Pairs the request the presenter implements with the callback the activity implements, delivering
 * a patient's complication history list.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.List;

public interface ComplicationHistoryListContract {
    interface Model extends IModel {
        void getComplicationHistoryList(String patientId);
    }

    interface View extends IBaseView {
        void showComplicationHistoryList(List<ComplicationHistoryListBean> list);
    }
}
