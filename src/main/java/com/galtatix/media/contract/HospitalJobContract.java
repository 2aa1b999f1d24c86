/*
 * Pairs a View receiving section data and a save result as JSONObject with a Presenter typed on
 * that View.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface HospitalJobContract {

    interface View extends IBaseView {

        void Show_HospitalSection(JSONObject section);

        void Finish_Activity(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Three String arguments in this order; a swapped pair still type-checks.
         */
        void Save_UserInfo(String AuthenticationId, String LevelId, String Title);

        void Get_HospitalSection();

    }

}
