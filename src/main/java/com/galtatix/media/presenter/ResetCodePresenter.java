/*
 * Drives a four-step change of the account's bound phone number. Each step is a POST to the same
 * "user/changeBindMobile" endpoint with a "step" field from "1" to "4". Steps 1 and 3 request a
 * code and start the view's countdown, step 2 checks the old-phone code, and step 4 sends both
 * codes with the new number. The presenter keeps no fields, so the view must pass the step-2 code
 * back into the later calls. Errors are only logged, and the view gets no callback for them.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.ResetCodeContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：Change bound phone ResetCodePresenter
 */
public class ResetCodePresenter extends BasePresenter<ResetCodeContract.View> implements ResetCodeContract.Presenter {
    @Override
    public void Send_OldPhoneCode() {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "1");
        addSubscription(GaltaTixModel.GaltaTix_Post("user/changeBindMobile", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // The raw response is forwarded as is, and reading it is left to the view.
                mRootView.Start_CountDown(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Validator_OldPhoneCode(final String code) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("code", code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/changeBindMobile", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // The entered code goes back with the response because Send_NewPhoneCode and
                // Bind_NewPhone both need it again, and nothing here stores it.
                mRootView.Jump_ResetPhone(json, code);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Send_NewPhoneCode(String Phone, String Code) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "3");
        Dic.put("new_mobile", Phone);
        // Code here is the old-phone code already checked in step 2, sent again together with the
        // new number.
        Dic.put("code", Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/changeBindMobile", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                mRootView.Start_CountDown(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Bind_NewPhone(String new_Phone, String code, String new_Code) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "4");
        Dic.put("new_mobile", new_Phone);
        Dic.put("code", code);
        // Step 4 carries both codes: "code" from the old phone and "new_code" from the new one,
        // plus the new number.
        Dic.put("new_code", new_Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/changeBindMobile", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e("新手机号绑定成功");
                iLogger.INSTANCE.e(json.toString());
                mRootView.Finish_ResetPhone(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
