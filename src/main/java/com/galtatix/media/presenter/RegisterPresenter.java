/*
 * Requests a code to start registration, either for a plain phone number or for a third-party
 * account. Both methods post step "1" with the mobile number and report success through the same
 * view method, _SendCodeSuccess. The phone path passes null for type, open id and nickname, so
 * those three arguments are null exactly when Send_CodeByPhone made the call.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.RegisterContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    public void Send_CodeByPhone(final String mobile) {
        HashMap<String, Object> params = new HashMap<>();
        // Step is sent as the string "1", not a number. This presenter never sends any other step
        // value.
        params.put("step", "1");
        params.put("mobile", mobile);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/doRegister", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                iLogger.INSTANCE.e(result.toString());

                mRootView._SendCodeSuccess(result, mobile, null, null, null);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Send_CodeByThird(final String mobile, final String type, final String openId, final String thirdName) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("step", "1");
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("open_id", openId);
        params.put("nickname", thirdName);

        addSubscription(GaltaTixModel.GaltaTix_Post("user/thirdDoRegister", params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                mRootView._SendCodeSuccess(result, mobile, type, openId, thirdName);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
