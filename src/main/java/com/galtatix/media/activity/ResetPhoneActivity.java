/*
 * Collects the new phone number and asks the server to send a code to it, passing along the
 * old-phone code that ResetCodeActivity supplied as "oldCode". The number must pass
 * ValidatorUtil.isMobile before any request is made. Depending on the response code it either
 * shows the server message or registers itself with AppManager and opens ResetCodeActivity in
 * "new" mode. The request's subscription is held in mDisposables and disposed in onDestroy.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.utils.ValidatorUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

public class ResetPhoneActivity extends BaseSwipeActivity {

    private String mOldCode;

    /**
     * Holds the pending request so disposing it in onDestroy stops callbacks reaching a destroyed
     * screen.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private EditText mResetPhone;
    private RelativeLayout mResetClear;
    private TextView mResetNext;

    @Override
    protected int initLayout() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void initView() {
        _initToolbar(null);

        mResetPhone = findViewById(R.id.reset_phone);

        mResetClear = findViewById(R.id.reset_clear);
        mResetClear.setOnClickListener(mOnClick);

        mResetNext = findViewById(R.id.reset_next);
        mResetNext.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mOldCode = getIntent().getStringExtra("oldCode");
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reset_clear:
                    // The clear button only empties the field; it does not validate or send
                    // anything.
                    mResetPhone.setText("");
                    break;
                case R.id.reset_next:
                    String mobile = mResetPhone.getText().toString().trim();
                    if (!ValidatorUtil.isMobile(mobile)) {
                        iToaster.INSTANCE.showShort("请输入正确的手机号");
                        return;
                    }

                    Send_NewPhoneCode(mobile, mOldCode);
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Posts step "3" with the new number and the old code under "code"; the response decides the
     * next step in Jump_ResetCode.
     */
    private void Send_NewPhoneCode(String newPhone, String oldCode) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("step", "3");
        params.put("new_mobile", newPhone);
        params.put("code", oldCode);

        mDisposables.add(GaltaTixModel.GaltaTix_Post("user/changeBindMobile", params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The full response is written to the log before it is checked.
                        iLogger.INSTANCE.e(result.toString());

                        Jump_ResetCode(result, newPhone, oldCode);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged, so the user stays on this screen with no
                        // message.
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                }));
    }

    private void Jump_ResetCode(JSONObject result, String newPhone, String oldCode) {
        String code = result.getString("code");
        // Same rule as ResetCodeActivity.Start_CountDown: anything but "30503" is treated as
        // success.
        if (TextUtils.isEmpty(code) || !code.equals("30503")) {
            iToaster.INSTANCE.showShort("验证码发送成功");

            // Registered before the code screen opens so ResetCodeActivity.Finish_ResetPhone can
            // close it after a successful bind; it is not finished here, so Back from the code
            // screen returns to it.
            AppManager.Instance().addResetPhoneActivity(ResetPhoneActivity.this);

            Intent intent = new Intent();
            intent.setClass(_mContext, ResetCodeActivity.class);
            intent.putExtra("type", "new");
            intent.putExtra("mobile", newPhone);
            intent.putExtra("oldCode", oldCode);
            startActivity(intent);

        } else {
            iToaster.INSTANCE.showShort(result.getString("message"));
        }
    }
}
