/*
 * Shows the screen where the user enters a six-digit SMS code sent to a mobile number, under one
 * of three flows chosen from intent extras: password reset (init is "WJ" and there is no openId),
 * phone registration or binding (no openId, other init), and third-party binding (openId present).
 * initView reads the extras, starts a 60-second resend countdown and, for password reset only,
 * requests the first code itself. The send and next buttons both go through mOnClick, which calls
 * the presenter method for the current flow. Presenter replies arrive through the
 * SmsCodeContract.View callbacks, which toast, open SettingPwdActivity with the mobile and code,
 * or log an existing third-party user in and open MainActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.SmsCodeContract;
import com.galtatix.media.presenter.SmsCodePresenter;
import com.galtatix.media.widget.edittext.CodeEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SmsCodeActivity extends BaseSwipeActivity implements SmsCodeContract.View {

    /**
     * Starting value of the seconds label; the label shows countTime minus the tick number.
     */
    private long countTime = 60;
    private CodeEditText sms_code;
    private SmsCodePresenter mPresenter;
    private TextView sms_desc, sms_send, sms_time, sms_next;
    /**
     * Copied from the intent in initView; whether openId is empty and whether init equals "WJ"
     * decide every branch in this class.
     */
    private String init, openId, type, mobile, thirdName;
    /**
     * Holds every countdown subscription so onDestroy can stop the timers from updating views
     * after the screen is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected void initView() {
        _initToolbar(null);

        mPresenter = new SmsCodePresenter();
        mPresenter.attachView(this);

        init = getIntent().getStringExtra("init");
        type = getIntent().getStringExtra("type");
        mobile = getIntent().getStringExtra("mobile");
        openId = getIntent().getStringExtra("openId");
        thirdName = getIntent().getStringExtra("thirdName");

        sms_desc = (TextView) findViewById(R.id.sms_desc);
        GaltaTixBase._SetText(sms_desc, "我们已给手机号码  <font color='#1495EB'>" + mobile + "</font>  发送了一个6位数的验证码");

        sms_send = (TextView) findViewById(R.id.sms_send);
        sms_send.setOnClickListener(mOnClick);

        sms_time = (TextView) findViewById(R.id.sms_time);

        // Only the password-reset flow requests a code on entry, but the countdown on the next
        // line starts in every flow, so resend stays disabled for the first minute either way.
        if (TextUtils.isEmpty(openId) && !TextUtils.isEmpty(init) && init.equals("WJ"))
            mPresenter.Send_SmsCode("user/forgotPassword", "1", mobile);
        _UpdateButton(sms_send, sms_time);

        sms_code = (CodeEditText) findViewById(R.id.sms_code);

        sms_next = (TextView) findViewById(R.id.sms_next);
        sms_next.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Emits ticks 0 to 59, the first at once and then one per second. Ticks 0 to 58 disable and
     * grey the send button and show countTime minus the tick (tick 0 shows "60s", tick 58 shows
     * "2s"). Tick 59 hides the label and re-enables the button in blue. Each call adds a new
     * subscription to mDisposables.
     */
    public void _UpdateButton(TextView sms_send, TextView sms_time) {
        mDisposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 59) {
                            countTime = 60;
                            sms_time.setVisibility(View.GONE);
                            sms_send.setTextColor(Color.parseColor("#1495EB"));
                            sms_send.setEnabled(true);
                        } else {
                            sms_send.setEnabled(false);
                            sms_send.setTextColor(Color.parseColor("#999999"));
                            sms_time.setText((countTime - aLong) + "s后重新获取");
                            sms_time.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    /**
     * One listener for both buttons, told apart by view id.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sms_send:
                    // Resend repeats the flow choice: forgot-password send, registration or
                    // binding send, or the third-party send that also carries type, openId and
                    // thirdName.
                    if (TextUtils.isEmpty(openId)) {
                        if (!TextUtils.isEmpty(init) && init.equals("WJ"))
                            mPresenter.Send_SmsCode("user/forgotPassword", "1", mobile);
                        else   // 验证码（注册、绑定）
                            mPresenter.Send_PhoneCode2(mobile);
                    } else
                        mPresenter.Send_ThirdCode2(mobile, type, openId, thirdName);
                    // The countdown restarts as soon as the request is made, without waiting for
                    // the presenter's reply.
                    _UpdateButton(sms_send, sms_time);
                    break;

                case R.id.sms_next:
                    String code = sms_code.getText().toString();
                    iLogger.INSTANCE.e("---->" + code.length());
                    // Only the length is checked. For example, "12345" gets the error toast, while
                    // any six characters are passed on.
                    if (TextUtils.isEmpty(code) || code.length() != 6)
                        iToaster.INSTANCE.showShort("请输入正确的短信验证码");
                    else {
                        // Verification follows the same three-way flow choice as sending; each
                        // call gets the mobile and the entered code.
                        if (TextUtils.isEmpty(openId)) {
                            if (!TextUtils.isEmpty(init) && init.equals("WJ"))
                                mPresenter.Check_ForPwd(mobile, code);
                            else // 验证码（注册、绑定）
                                mPresenter.Register_Phone(mobile, code);
                        } else
                            mPresenter.Check_CodeThird(mobile, type, openId, thirdName, code);
                    }
                    break;
            }
        }
    };

    /**********************************************************************************************************************
     * 业务数据返回接口（start）
     **********************************************************************************************************************/
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void Jump_SetPwd(JSONObject result, String mobile, String code, String init) {
        iLogger.INSTANCE.e("注册设置密码");
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("mobile", mobile);
        intent.putExtra("init", init);
        intent.setClass(_mContext, SettingPwdActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void Show_SendSuccess(JSONObject result) {
        String code = result.getString("code");
        if (!TextUtils.isEmpty(code) && code.equals("30503"))
            iToaster.INSTANCE.showShort(result.getString("message"));
        else
            iToaster.INSTANCE.showShort("验证码发送成功");
    }

    @Override
    public void _CheckCodeThirdSuccess(JSONObject result, String mobile, String type, String openId, String thirdName, String code) {
        if (result.getIntValue("is_old_user") == 1)
            mPresenter.Login_OldThird(mobile, type, openId, thirdName, code);
        else {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("type", type);
            intent.putExtra("init", "ZC");   // ZC:注册
            intent.putExtra("mobile", mobile);
            intent.putExtra("openId", openId);
            intent.putExtra("thirdName", thirdName);
            intent.setClass(_mContext, SettingPwdActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Asks AppManager to finish the registration activities before opening MainActivity, then
     * finishes this screen too.
     */
    @Override
    public void _LoginOldThirdSuccess(JSONObject result) {
        // 注册绑定老用户，直接进入首页
        AppManager.Instance().finishRegisterActivity();
        startActivity(new Intent(_mContext, MainActivity.class));
        finish();
    }
}
