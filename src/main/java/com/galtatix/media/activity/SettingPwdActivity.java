/*
 * Final password step shared by registration and password reset, chosen by the "init" extra: only
 * "ZC" means registration. The user can show or hide the password, clear it, and submit a trimmed
 * password of 6 to 20 characters. Registration posts to "user/doRegister", reset posts to
 * "user/forgotPassword", both with mobile, SMS code, password and "3". On success, registration
 * asks the presenter to log in with the same mobile and password, while reset shows a toast and
 * closes.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.contract.SettingPwdContract;
import com.galtatix.media.presenter.SettingPwdPresenter;

/**
 * description 设置密码
 */

public class SettingPwdActivity extends BaseSwipeActivity implements SettingPwdContract.View {

    private SettingPwdPresenter mPresenter;

    private String init; // 注册与设置密码标识码
    private String code; // 短信验证码
    private String mobile; // 手机号码
    private String type;
    private String openId;
    private String thirdName;
    /**
     * Kept in a field because SetPwd_Success needs it after the asynchronous response to log in.
     */
    private String password; // 记录最终密码

    private TextView pwd_password, setting_over;
    private RelativeLayout pwd_eye, pwd_clear;

    /**
     * False means the field is masked, which is how the screen starts.
     */
    private boolean isEye = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    protected void initView() {
        _initToolbar(null);

        mPresenter = new SettingPwdPresenter();
        mPresenter.attachView(this);

        init = getIntent().getStringExtra("init");
        code = getIntent().getStringExtra("code");

        type = getIntent().getStringExtra("type");
        openId = getIntent().getStringExtra("openId");
        mobile = getIntent().getStringExtra("mobile");
        thirdName = getIntent().getStringExtra("thirdName");

        if (TextUtils.isEmpty(init) || !init.equals("ZC")) {
            iLogger.INSTANCE.e("修改密码流程");
        } else {
            iLogger.INSTANCE.e("注册流程");
        }

        pwd_password = findViewById(R.id.pwd_password);

        pwd_eye = findViewById(R.id.pwd_eye);
        pwd_eye.setOnClickListener(mOnClick);

        pwd_clear = findViewById(R.id.pwd_clear);
        pwd_clear.setOnClickListener(mOnClick);

        setting_over = findViewById(R.id.setting_over);
        setting_over.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pwd_eye:
                    // Each tap flips isEye and switches the input type between masked and visible
                    // password.
                    if (isEye) {
                        isEye = false;
                        pwd_password.setInputType(
                                InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        isEye = true;
                        pwd_password.setInputType(
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    break;
                case R.id.pwd_clear:
                    pwd_password.setText("");
                    break;
                case R.id.setting_over:
                    password = pwd_password.getText().toString().trim();
                    // Length is checked after trimming, so 5 characters are rejected and 6 or 20
                    // are accepted.
                    if (TextUtils.isEmpty(password) ||
                            password.length() < 6 || password.length() > 20) {
                        iToaster.INSTANCE.showShort("密码格式不正确");
                        return;
                    }

                    // A null, empty or non-"ZC" init value always takes the forgot-password
                    // endpoint.
                    if (!TextUtils.isEmpty(init) && init.equals("ZC")) {
                        mPresenter.Set_UpdatePwd("user/doRegister", mobile, code, password, "3");
                    } else {
                        mPresenter.Set_UpdatePwd("user/forgotPassword", mobile, code, password, "3");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void SetPwd_Success(JSONObject data) {
        // Registration goes on to log in with the stored mobile and password instead of closing;
        // reset asks the user to log in again.
        if (!TextUtils.isEmpty(init) && init.equals("ZC")) {
            mPresenter.Analog_Login(mobile, password);
        } else {
            iToaster.INSTANCE.showShort("密码设置成功，请重新登录");
            finish();
        }
    }

    @Override
    public void Jump_Subscribe(JSONObject data) {
        // Finishing here means Back from the success screen does not return to the password form.
        Intent intent = new Intent();
        intent.setClass(_mContext, RegisterSuccessActivity.class);
        startActivity(intent);
        finish();
    }
}
