/*
 * Pairs a View receiving hospital levels, hospitals and a save result as JSONObject with a
 * Presenter typed on that View through IBasePresenter.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface HospitalContract {


    interface View extends IBaseView {

        void Show_HospitalLevel(JSONObject level);

        void Show_Hospital(JSONObject hospital);

        void Jump_HospitalJob(JSONObject result);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Both arguments are Strings, so a swapped pair still compiles.
         */
        void Save_UserInfo(String authentication, String level);

        void Get_HospitalLevel();

        void Get_Hospital(String keyAlphabet, int pageIndex, int pageSize);
    }

}
