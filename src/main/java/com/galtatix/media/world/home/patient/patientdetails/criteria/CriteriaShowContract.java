/*
 * Declares the criteria screen's MVP pair: the model fetches criteria info from a parameter map,
 * and the view renders the resulting list of form entries.
 */
package com.galtatix.media.world.home.patient.patientdetails.criteria;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public interface CriteriaShowContract {

    interface Model extends IModel {
        void getCriteriaInfo(HashMap<String, Object> params);
    }

    interface View extends IBaseView {
        void showCriteriaInfo(List<FormDataBean> result);
    }

}
