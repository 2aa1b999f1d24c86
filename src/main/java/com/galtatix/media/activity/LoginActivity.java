/*
 * Sign-in screen with a phone number and a password. initView wires the views and a
 * LoginPresenter, which reports back through the LoginContract.View methods. The login button
 * checks both inputs before it asks the presenter to sign in. The presenter then drives the
 * loading dialog and, on success, calls intoMainActivity. The forgot-password and register buttons
 * open their own screens.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.LoginContract;
import com.galtatix.media.presenter.LoginPresenter;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号密码登录
 */
public class LoginActivity extends BaseSwipeActivity implements LoginContract.View {

    private LoginPresenter mPresenter;

    private EditText mLoginPhone;
    private EditText mLoginPassword;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // A null title leaves the toolbar's title text as the layout has it, and the null left
        // listener makes the arrow go back.
        _initToolbar(null);

        mPresenter = new LoginPresenter();
        // attachView runs before the click listeners are set, so the presenter already holds this
        // screen when the first login click arrives.
        mPresenter.attachView(this);

        mLoginPhone = findViewById(R.id.login_phone);
        mLoginPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(mOnClick);
        findViewById(R.id.login_forget).setOnClickListener(mOnClick);
        findViewById(R.id.login_register).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_button:
                    // Both inputs are trimmed, so a password made only of spaces counts as empty.
                    String mobile = mLoginPhone.getText().toString().trim();
                    String password = mLoginPassword.getText().toString().trim();
                    // The checks run in order and only the first failure is shown, so a bad number
                    // hides a missing password.
                    if (!ValidatorUtil.isMobile(mobile)) {
                        iToaster.INSTANCE.showShort("请输入正确的手机号码");
                    } else if (TextUtils.isEmpty(password)) {
                        iToaster.INSTANCE.showShort("请输入密码");
                    } else {
                        mPresenter.Do_Login(mobile, password);
                    }
                    break;
                case R.id.login_forget:
                    startActivity(new Intent(_mContext, ForgetPwdActivity.class));
                    break;
                case R.id.login_register:
                    // Puts this screen on the register list, the same list that
                    // RegisterSuccessActivity joins before it calls finishRegisterActivity.
                    AppManager.Instance().addRegisterActivity(LoginActivity.this);
                    startActivity(new Intent(_mContext, RegisterActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("正在登录...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }

    /**
     * The token is already stored by the time the presenter reports the user. The guide screen
     * that opened this one closes with it.
     */
    @Override
    public void intoMainActivity(JSONObject userinfo) {
        startActivity(new Intent(_mContext, MainActivity.class));
        EventBus.getDefault().post(new MineEvent("消息"));
        AppManager.Instance().finishLoginActivity();
        // finish closes this screen itself, apart from whatever finishLoginActivity closes.
        finish();
    }
}
