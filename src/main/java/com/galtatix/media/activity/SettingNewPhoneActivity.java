/*
 * Screen that sends a code to a new phone number and then rebinds the account to that number.
 * oldCode is read once from the launching intent and goes with both requests. The send button
 * locks for 60 seconds after a successful send. The submit button checks the number and a
 * 6-character code before the final request. The screen joins BaseApplication's activity list,
 * which the success path clears, and onDestroy stops the countdown.
 */
package com.galtatix.media.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.UIUtils;
import com.galtatix.media.utils.ValidatorUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 设置新手机号：旧手机验证通过后（extra "code"），给新号码发验证码（step 3），再用两个验证码完成换绑（step 4）
 */
public class SettingNewPhoneActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;
    private String oldCode;
    private CountDownTimer timer;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_setting_new_phone;
    }

    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(this);
        // A missing extra leaves oldCode null, and that null goes into both request maps as it is.
        oldCode = getIntent().getStringExtra("code");
        etPhone = (EditText) findViewById(R.id.etNewPhone);
        etCode = (EditText) findViewById(R.id.etNewCode);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        findViewById(R.id.navigation_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // Only the number is checked here; the code field plays no part in sending.
                if (!ValidatorUtil.isMobile(phone)) {
                    UIUtils.showToast("请输入正确的手机号码");
                } else {
                    sendNewCode(phone);
                }
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String newCode = etCode.getText().toString().trim();
                if (!ValidatorUtil.isMobile(phone)) {
                    UIUtils.showToast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(newCode) || newCode.length() != 6) {
                    UIUtils.showToast("验证码必须是6位");
                } else {
                    bindNewPhone(phone, newCode);
                }
            }
        });
    }

    /**
     * Sends only the new number and the old code. The countdown starts only after the server
     * answers with code 0, so a failed send leaves the button usable.
     */
    private void sendNewCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "3");
        map.put("new_mobile", phone);
        map.put("code", oldCode);
        HttpManager.RequestByGet(this, "user/changeBindMobile", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // A code of 0 marks success, and any other value shows the server's msg. A
                    // reply without these keys throws JSONException, which is only printed, so the
                    // user sees nothing.
                    if (jo.getInt("code") == 0) {
                        UIUtils.showToast("验证码发送成功");
                        startCountDown();
                    } else {
                        UIUtils.showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                UIUtils.showToast(error);
            }
        });
    }

    private void bindNewPhone(String phone, String newCode) {
        // The dialog is closed in both callbacks before the reply is parsed, so a JSON error still
        // removes it.
        showDialog("请稍后...");
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "4");
        map.put("new_mobile", phone);
        map.put("code", oldCode);
        // Carries the old code together with the new code and the number that the new code was
        // sent to.
        map.put("new_code", newCode);
        HttpManager.RequestByGet(this, "user/changeBindMobile", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.getInt("code") == 0) {
                        UIUtils.showToast("手机号码修改成功");
                        // Closes the whole change-phone flow, this screen included.
                        BaseApplication.getInstance().removeAll();
                    } else {
                        UIUtils.showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                UIUtils.showToast(error);
            }
        });
    }

    // 60秒后才能重新发送
    private void startCountDown() {
        // The button stays disabled until onFinish, so only one countdown runs at a time.
        tvSendCode.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 42,700 ms gives "42s".
                tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvSendCode.setEnabled(true);
                tvSendCode.setText("重新发送");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a send succeeds. Cancelling it keeps onTick and onFinish from
        // touching the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
