/*
 * Runs the SMS-code step of changing the bound phone number, in one of two modes chosen by the
 * "type" extra. In "old" mode it sends a code to the current number, and a validated code is
 * carried on to ResetPhoneActivity as "oldCode". In "new" mode it is opened by ResetPhoneActivity
 * after that screen has already sent a code to the new number, and a correct code binds the
 * number. The presenter does the requests and calls back into Start_CountDown, Jump_ResetPhone or
 * Finish_ResetPhone.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.ResetCodeContract;
import com.galtatix.media.presenter.ResetCodePresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.event.BindEvent;
import com.galtatix.media.widget.edittext.CodeEditText;

import org.greenrobot.eventbus.EventBus;

public class ResetCodeActivity extends BaseSwipeActivity implements ResetCodeContract.View {

    private ResetCodePresenter mPresenter;

    /**
     * Expected to be "old" or "new"; any other value leaves the send and submit buttons doing
     * nothing.
     */
    private String mType;
    private String mMobile;
    /**
     * Code already confirmed on the old number; it is sent with every new-number request.
     */
    private String mOldCode;

    private TextView mSmsDesc, mSmsSend;
    private CodeEditText mSmsCode;
    private TextView mSmsTime, mSmsNext;

    @Override
    protected int initLayout() {
        return R.layout.activity_reset_code;
    }

    @Override
    protected void initView() {
        _initToolbar(null);

        mPresenter = new ResetCodePresenter();
        mPresenter.attachView(this);

        mSmsDesc = findViewById(R.id.sms_desc);

        mSmsSend = findViewById(R.id.sms_send);
        mSmsSend.setOnClickListener(mSendOnClick);
        mSmsTime = findViewById(R.id.sms_time);

        mSmsCode = findViewById(R.id.sms_code);

        mSmsNext = findViewById(R.id.sms_next);
        mSmsNext.setOnClickListener(mNextOrSaveOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");
        mMobile = getIntent().getStringExtra("mobile");
        mOldCode = getIntent().getStringExtra("oldCode");

        // The number is wrapped in a font tag so _SetText can show it highlighted inside the
        // sentence.
        GaltaTixBase._SetText(mSmsDesc, "我们已给手机号码  <font color='#1495EB'>" + mMobile + "</font>  发送了一个6位数的验证码");

        switch (mType) {
            case "old":
                mSmsNext.setText("下一步");
                // In "old" mode the first code is requested as soon as the screen opens.
                mPresenter.Send_OldPhoneCode();
                break;
            case "new":
                mSmsNext.setText("完成");
                // In "new" mode no request is made here, because ResetPhoneActivity sent the code
                // before opening this screen, so only the countdown is started.
                ActionUtil.__UpdateSendButton(mSmsSend, mSmsTime);
                break;
        }
    }

    private View.OnClickListener mSendOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mType) {
                case "old":
                    mPresenter.Send_OldPhoneCode();
                    break;
                case "new":
                    // A resend for the new number needs both the number and the old-phone code.
                    mPresenter.Send_NewPhoneCode(mMobile, mOldCode);
                    break;
            }
        }
    };

    private View.OnClickListener mNextOrSaveOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String code = mSmsCode.getText().toString().trim();
            // The trimmed input must be exactly six characters, so " 12345 " trims to length 5 and
            // is rejected without any request.
            if (TextUtils.isEmpty(code) || code.length() != 6) {
                iToaster.INSTANCE.showShort("请输入正确的短信验证码");
                return;
            }

            switch (mType) {
                case "old":
                    mPresenter.Validator_OldPhoneCode(code);
                    break;
                case "new":
                    mPresenter.Bind_NewPhone(mMobile, mOldCode, code);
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
    public void Start_CountDown(JSONObject result) {
        // Any response code other than "30503", including a missing one, counts as a sent code and
        // starts the countdown; "30503" shows the server's message and leaves the button as it
        // was.
        String code = result.getString("code");
        if (TextUtils.isEmpty(code) || !code.equals("30503")) {
            iToaster.INSTANCE.showShort("验证码发送成功");
            ActionUtil.__UpdateSendButton(mSmsSend, mSmsTime);
        } else {
            iToaster.INSTANCE.showShort(result.getString("message"));
        }
    }

    /**
     * The code the user just entered becomes "oldCode" for the next screen; finishing here means
     * Back from that screen skips this one.
     */
    @Override
    public void Jump_ResetPhone(JSONObject result, String code) {
        Intent intent = new Intent();
        intent.setClass(_mContext, ResetPhoneActivity.class);
        intent.putExtra("oldCode", code);
        startActivity(intent);
        finish();
    }

    @Override
    public void Finish_ResetPhone(JSONObject result) {
        // Subscribers to BindEvent are told the binding changed; AppManager then closes the
        // ResetPhoneActivity that registered itself before opening this screen.
        EventBus.getDefault().post(new BindEvent("消息"));

        AppManager.Instance().finishResetPhoneActivity();

        finish();
    }
}
