/*
 * Sets or updates a password through an endpoint the caller chooses, and can log in with a mobile
 * and password. Set_UpdatePwd posts mobile, code, password and step to the given Uri and hands the
 * reply to the view. Analog_Login posts mobile and password to API.DO_LOGIN and forwards the reply
 * so the view can move on. The two calls do not depend on each other here, and any order between
 * them is up to the view.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.SettingPwdContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：Update Or SetPwd SettingPwdPresenter
 */
public class SettingPwdPresenter extends BasePresenter<SettingPwdContract.View> implements SettingPwdContract.Presenter {

    @Override
    public void Set_UpdatePwd(String Uri, final String Phone, String Code, String Pwd, String Step) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("mobile", Phone);
        Dic.put("code", Code);
        Dic.put("password", Pwd);
        Dic.put("step", Step);
        addSubscription(GaltaTixModel.GaltaTix_Post(Uri, Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // No logging on success, unlike most presenters here; the reply goes straight to
                // the view.
                mRootView.SetPwd_Success(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Analog_Login(String mobile, String pwd) {
        HashMap<String, Object> Dic = new HashMap<>();
        Dic.put("mobile", mobile);
        Dic.put("password", pwd);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.DO_LOGIN, Dic).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.Jump_Subscribe(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // This fixed message is logged for every failure, whatever its cause, followed by
                // the throwable's own message.
                iLogger.INSTANCE.e("用户名或密码错误");
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }


}
