/*
 * Runs the SMS code requests for password recovery, phone registration and third-party account
 * registration. Each method builds a form map with a "step" value and a mobile number, posts it,
 * and forwards the raw JSON reply to one view callback. Failures are only logged. The
 * code-checking methods hand the phone and code (and for third-party accounts also type, open id
 * and nickname) back to the view, because the presenter keeps no fields and later requests need
 * them. Send_SmsCode takes its endpoint and step from the caller, while the others hard-code
 * "user/forgotPassword", "user/doRegister" or "user/thirdDoRegister".
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.contract.SmsCodeContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：SmsCode Presenter
 */
public class SmsCodePresenter extends BasePresenter<SmsCodeContract.View> implements SmsCodeContract.Presenter {

    @Override
    public void Send_SmsCode(String Uri, String Step, final String Phone) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", Step);
        Dic.put("mobile", Phone);
        addSubscription(GaltaTixModel.GaltaTix_Post(Uri, Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.Show_SendSuccess(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Check_ForPwd(final String Phone, final String Code) {
        // Step "2" on "user/forgotPassword" sends the entered code together with the phone.
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("mobile", Phone);
        Dic.put("code", Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/forgotPassword", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // The fixed last argument differs from the one Register_Phone passes, and it is
                // the only thing that separates the two calls to Jump_SetPwd.
                mRootView.Jump_SetPwd(json, Phone, Code, "WJ");
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Send_PhoneCode2(String Phone) {
        // Same endpoint and step as Register_Phone; the two requests differ only in whether a
        // "code" field is present.
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("mobile", Phone);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/doRegister", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.Show_SendSuccess(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Register_Phone(String Phone, String Code) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("mobile", Phone);
        Dic.put("code", Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/doRegister", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // Phone and code go back unchanged so the password screen can send them with the
                // new password.
                mRootView.Jump_SetPwd(json, Phone, Code, "ZC");
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Send_ThirdCode2(String Phone, String Type, String OpenId, String ThirdName) {
        // Each of the three third-party requests sends type, open_id and nickname along with the
        // mobile; only the step and the presence of "code" change between them.
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("mobile", Phone);
        Dic.put("type", Type);
        Dic.put("open_id", OpenId);
        Dic.put("nickname", ThirdName);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/thirdDoRegister", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.Show_SendSuccess(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Check_CodeThird(String Phone, String Type, String OpenId, String TName, String Code) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("step", "2");
        Dic.put("mobile", Phone);
        Dic.put("type", Type);
        Dic.put("open_id", OpenId);
        Dic.put("nickname", TName);
        Dic.put("code", Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/thirdDoRegister", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // Login_OldThird takes the same five values, and this callback hands all of them
                // back to the view.
                mRootView._CheckCodeThirdSuccess(json, Phone, Type, OpenId, TName, Code);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Login_OldThird(String Phone, String Type, String OpenId, String TName, final String Code) {
        HashMap<String, Object> Dic = new HashMap<>();
        // Step "3" repeats every step-2 field, including the code already checked.
        Dic.put("step", "3");
        Dic.put("mobile", Phone);
        Dic.put("type", Type);
        Dic.put("open_id", OpenId);
        Dic.put("nickname", TName);
        Dic.put("code", Code);
        addSubscription(GaltaTixModel.GaltaTix_Post("user/thirdDoRegister", Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                mRootView._LoginOldThirdSuccess(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

}
