/*
 * Logs in with a mobile number and password. Do_Login shows the loading indicator, posts to
 * API.DO_LOGIN and hides the indicator when the request ends either way. It opens the main screen
 * only when the response carries no code.
 */
package com.galtatix.media.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.LoginContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void Do_Login(String mobile, final String password) {

        mRootView.showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);

        addSubscription(GaltaTixModel.GaltaTix_Post(API.DO_LOGIN, params).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                mRootView.missLoading();

                Log.i("这是干嘛", "onSuccess: ============"+result);

                String code = result.getString("code");

                iLogger.INSTANCE.e("--->" + code);

                // A missing or empty code counts as success, and the whole response goes to
                // intoMainActivity. A non-empty code, for example "1", is treated as a failure:
                // the server's message field is toasted and intoMainActivity is not called.
                if (TextUtils.isEmpty(code)) {
                    mRootView.intoMainActivity(result);
                } else {

                    iToaster.INSTANCE.showShort(result.getString("message"));
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // A request failure only hides the indicator and logs. No toast is shown, unlike a
                // rejected login.
                mRootView.missLoading();
                iLogger.INSTANCE.e("登录失败");
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
}
