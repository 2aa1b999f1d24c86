/*
 * Pairs a View receiving code-send, validation and bind results as JSONObject with a Presenter
 * typed on that View through IBasePresenter.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface ResetCodeContract {

    interface View extends IBaseView {

        /**
         * Takes a phone String beside the result, while Validator_OldPhoneCode itself takes only a
         * code.
         */
        void Jump_ResetPhone(JSONObject result, String phone);

        void Finish_ResetPhone(JSONObject result);

        void Start_CountDown(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Send_OldPhoneCode();

        void Validator_OldPhoneCode(String code);

        void Send_NewPhoneCode(String phone, String type);

        void Bind_NewPhone(String phone, String code, String type);

    }

}
