/*
 * Collects a six-digit SMS code through six one-character fields and submits it to one of three
 * server flows chosen by the "type" intent extra: "设置手机号码" (user/changeBindMobile), "注册"
 * (user/doRegister) or "忘记密码" (user/forgotPassword). Each flow is two GET requests to the same
 * path. Step 1 asks for a code and, on a reply with code 0, starts the resend countdown; step 2
 * sends the entered code and on code 0 opens the next screen with it. Text watchers and the shared
 * key listener move focus forward and back between the fields and keep the next button's enabled
 * state matched to whether all six hold text. The countdown is a chain of delayed messages on
 * MyHandler that decrements mimute once a second and is cleared in onDestroy.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.bean.YanZhengSmsBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSmsActivity extends BaseActivity implements View.OnKeyListener {
    EditText et1;
    EditText et2;
    EditText et3;
    EditText et4;
    EditText et5;
    EditText et6;
    TextView tv_next;
    TextView tv_desc1;
    TextView tv_desc4;
    LinearLayout ll_auth_sms;
    RelativeLayout navigation_left;
    TextView tv_set_code;
    TextView tv_desc;
    String phone;
    String type;
    View view1, view2, view3, view4, view5, view6;
    /**
     * Drives the resend countdown; created with the activity, so its ticks run on the thread that
     * built the activity.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Message what value for every countdown tick; handleMessage ignores any other value.
     */
    private int MSG_GETCODE = 1001;
    /**
     * Seconds left before resend is allowed; each tick subtracts one before displaying, so the
     * first tick shows 59, and at 0 resetCheckNum puts it back to 60.
     */
    private int mimute = 60;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_athsms;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the chain stops; without it a delayed message could
        // still run and update this activity's views after it is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(this);
        phone = getIntent().getStringExtra("phone");
        // type selects the flow everywhere below and must be present, since the type.equals calls
        // throw NullPointerException when it is null; an unrecognized value submits and resends
        // nothing but still starts the countdown.
        type = getIntent().getStringExtra("type");
        et1 = (EditText) findViewById(R.id.et1);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        tv_desc4 = (TextView) findViewById(R.id.tv_desc4);
        et2 = (EditText) findViewById(R.id.et2);
        et3 = (EditText) findViewById(R.id.et3);
        et4 = (EditText) findViewById(R.id.et4);
        et5 = (EditText) findViewById(R.id.et5);
        et6 = (EditText) findViewById(R.id.et6);
        et1 = (EditText) findViewById(R.id.et1);
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_set_code = (TextView) findViewById(R.id.tv_set_code);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);

        // Only the set-phone flow gets the identity-verification prompt; every other type,
        // including an unrecognized one, gets the plain prompt.
        if (type.equals("设置手机号码")) {
            tv_desc4.setText("输入短信验证码验证身份");
        } else {
            tv_desc4.setText("输入短信验证码");
        }

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read trimmed, so a field holding only whitespace counts as empty.
                String code1 = et1.getText().toString().trim();
                String code2 = et2.getText().toString().trim();
                String code3 = et3.getText().toString().trim();
                String code4 = et4.getText().toString().trim();
                String code5 = et5.getText().toString().trim();
                String code6 = et6.getText().toString().trim();
                if (!TextUtils.isEmpty(code1) &&
                        !TextUtils.isEmpty(code2) &&
                        !TextUtils.isEmpty(code3) &&
                        !TextUtils.isEmpty(code4) &&
                        !TextUtils.isEmpty(code5) &&
                        !TextUtils.isEmpty(code6)) {
                    // The code is the six trimmed texts joined in field order, e.g. fields holding
                    // 1, 2, 3, 4, 5, 6 give "123456".
                    String code = code1 + code2 + code3 + code4 + code5 + code6;
                    // An unrecognized type falls through all three branches and sends no request.
                    if (type.equals("设置手机号码")) {
                        //设置手机号码
                        changeBindMobilestep2(code);
                    } else if (type.equals("注册")) {
                        doRegister2(code);
                    } else if (type.equals("忘记密码")) {
                        //忘记密码
                        forgotPassword2(code);
                    }
                } else {
                    // Reached when any field is empty after trimming; no request is made.
                    Toast.makeText(AuthSmsActivity.this, "验证码必须是6位", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //设置"我们已给手机号码发送了一个6位数的验证码"文字颜色
        SpannableStringBuilder style = new SpannableStringBuilder("我们已给手机号码 " + phone + " 发送了一个6位数的验证码");

        //设置文字的前景色 8-20为手机号码部分，改变其颜色
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color)), 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span set above runs from index 8 to 20, which covers the space before the number and
        // the eleven characters after it: the whole number when it has 11 digits, only part of a
        // longer one, and some of the following text for a shorter one.
        tv_desc1.setText(style);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        // Focus starts in the first field so typing fills the code from the left.
        et1.requestFocus();
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Advances only when this field holds exactly one character and has focus, so text
                // placed in an unfocused field does not pull focus forward.
                if (s.toString().length() == 1 && et1.isFocused()) {
                    //清除焦点
                    et1.clearFocus();
                    et2.requestFocus();
                }
                // The underline turns black on any change, a deletion included, and setAllInput
                // then re-evaluates the next button.
                view1.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();
            }
        });
        // Fields two to five repeat the first field's watcher, each passing focus to the field
        // after it.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et2.isFocused() && s.toString().length() == 1) {
                    //清除焦点
                    et2.clearFocus();
                    et3.requestFocus();
                }
                view2.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et3.isFocused() && s.toString().length() == 1) {
                    //清除焦点
                    et3.clearFocus();
                    et4.requestFocus();
                }
                view3.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et4.isFocused() && s.toString().length() == 1) {
                    //清除焦点
                    et4.clearFocus();
                    et5.requestFocus();
                }
                view4.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();
            }
        });
        et5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et5.isFocused() && s.toString().length() == 1) {
                    //清除焦点
                    et5.clearFocus();
                    et6.requestFocus();
                }
                view5.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();
            }
        });
        et6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field has no forward step; filling it only colors its underline and
                // lets setAllInput enable the button once all six hold text.
                view6.setBackgroundColor(getResources().getColor(R.color.common_black_color));
                setAllInput();

            }
        });
        // Resend calls the same step-1 request the flow uses; each countdown tick disables this
        // link and resetCheckNum re-enables it, so it cannot be clicked while the countdown runs.
        tv_set_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("设置手机号码")) {
                    changeBindMobilestep1();
                } else if (type.equals("注册")) {
                    doRegister1();
                } else if (type.equals("忘记密码")) {
                    //忘记密码
                    forgotPassword1();
                }
            }
        });
        // Only the set-phone flow requests a code from this screen on entry; the other types start
        // the countdown at once without a request here.
        if (type.equals("设置手机号码")) {
            changeBindMobilestep1();
        } else {
            //发送验证码倒计时
            myHandler.sendEmptyMessage(MSG_GETCODE);
        }
        // All six fields share onKey so backspace can move back across fields.
        et1.setOnKeyListener(this);
        et2.setOnKeyListener(this);
        et3.setOnKeyListener(this);
        et4.setOnKeyListener(this);
        et5.setOnKeyListener(this);
        et6.setOnKeyListener(this);
    }

    /**
     * Step 2 of forgotten password: verifies the code for this phone. On code 0 it opens
     * SettingPwdActivity with the code, the phone as "mobile" and init "WJ". A reply with no "code" field
     * does nothing, and a malformed reply is only printed.
     */
    private void forgotPassword2(final String smscode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "2");
        map.put("mobile", phone);
        map.put("code", smscode);
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/forgotPassword",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        MyLogUtils.info("忘记密码:" + json);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("code")) {
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    //跳转到设置密码页面
                                    Intent intent = new Intent(new Intent(AuthSmsActivity.this, SettingPwdActivity.class));
                                    intent.putExtra("code", smscode);
                                    intent.putExtra("mobile", phone);
                                    intent.putExtra("init", "WJ");
                                    startActivity(intent);
                                } else {
                                    // A non-zero code shows the server's msg; if msg is missing
                                    // getString throws JSONException, which the catch only prints,
                                    // so nothing appears on screen.
                                    UIUtils.showToast(jo.getString("msg"));
                                }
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

    /**
     * Step 1 of forgotten password: asks for a code for phone. Code 0 shows a success toast and
     * starts the countdown, other codes show the server's msg, and a reply without a code field or
     * with malformed JSON changes nothing on screen.
     */
    private void forgotPassword1() {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "1");
        map.put("mobile", phone);
        MyLogUtils.info("忘记密码输入:" + GsonUtil.toJson(map));
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/forgotPassword",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        MyLogUtils.info("忘记密码:" + json);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("code")) {
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    UIUtils.showToast("验证码发送成功");
                                    // The countdown starts only after a successful send, which
                                    // keeps the resend link disabled until the count runs out.
                                    myHandler.sendEmptyMessage(MSG_GETCODE);
                                } else {
                                    UIUtils.showToast(jo.getString("msg"));
                                }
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

    /**
     * Step 2 of registration, built like forgotPassword2 but against user/doRegister: code 0 opens
     * SettingPwdActivity with the code, the phone as "mobile" and init "ZC", other codes toast
     * msg, and the reply is not logged.
     */
    private void doRegister2(final String smscode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "2");
        map.put("mobile", phone);
        map.put("code", smscode);
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/doRegister",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("code")) {
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    //跳转到设置密码页面
                                    Intent intent = new Intent(new Intent(AuthSmsActivity.this, SettingPwdActivity.class));
                                    intent.putExtra("code", smscode);
                                    intent.putExtra("mobile", phone);
                                    intent.putExtra("init", "ZC");
                                    startActivity(intent);

                                } else {
                                    UIUtils.showToast(jo.getString("msg"));
                                }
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

    /**
     * Step 1 of registration, the same as forgotPassword1 but against user/doRegister: code 0
     * toasts success and starts the countdown, other codes toast the server's msg.
     */
    private void doRegister1() {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "1");
        map.put("mobile", phone);
        MyLogUtils.info("注册输入:" + GsonUtil.toJson(map));
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/doRegister",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        MyLogUtils.info("注册验证码:" + json);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("code")) {
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    UIUtils.showToast("验证码发送成功");
                                    myHandler.sendEmptyMessage(MSG_GETCODE);

                                } else {
                                    UIUtils.showToast(jo.getString("msg"));
                                }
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

    /**
     * Step 1 of changing the bound phone sends step only, with no mobile. Unlike the other step-1
     * methods, a non-zero code is ignored without a toast, and the reply is printed to standard
     * output instead of going through MyLogUtils.
     */
    private void changeBindMobilestep1() {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "1");
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/changeBindMobile",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        System.out.println("json====" + json);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("code")) {
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    UIUtils.showToast("验证码发送成功");
                                    myHandler.sendEmptyMessage(MSG_GETCODE);

                                }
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

    /**
     * 校验验证码，成功后跳转到设置新手机号页面
     */
    private void changeBindMobilestep2(final String sms_code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "2");
        map.put("code", sms_code);
        HttpManager.RequestByGet(AuthSmsActivity.this, "user/changeBindMobile",
                map, new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String json) {
                        // The reply is mapped with Gson instead of JSONObject and parse errors are
                        // not caught here; only the code, not the phone, is forwarded to
                        // SettingNewPhoneActivity.
                        YanZhengSmsBean bean = new Gson().fromJson(json, YanZhengSmsBean.class);
                        if (bean.getCode() == 0) {
                            Intent intent = new Intent(new Intent(AuthSmsActivity.this, SettingNewPhoneActivity.class));
                            intent.putExtra("code", sms_code);
                            startActivity(intent);
                        } else {
                            UIUtils.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        UIUtils.showToast(error);
                    }
                });
    }


    /**
     * Ends the countdown: restores mimute to 60, shows the resend link in blue and re-enables it.
     * Called from the tick that brings mimute to 0.
     */
    public void resetCheckNum() {
        myHandler.removeMessages(0);
        mimute = 60;
        tv_set_code.setText("重新获取");
        tv_set_code.setTextColor(Color.parseColor("#1596EB"));
        tv_desc.setText("60s后重新获取");
        tv_set_code.setEnabled(true);
    }


    /**
     * Enables the next button with blue styling only when all six trimmed fields are non-empty,
     * otherwise disables it with grey styling. Every field watcher calls it after each change,
     * including the clears made in onKey.
     */
    private void setAllInput() {
        String code1 = et1.getText().toString().trim();
        String code2 = et2.getText().toString().trim();
        String code3 = et3.getText().toString().trim();
        String code4 = et4.getText().toString().trim();
        String code5 = et5.getText().toString().trim();
        String code6 = et6.getText().toString().trim();
        if (!TextUtils.isEmpty(code1) &&
                !TextUtils.isEmpty(code2) &&
                !TextUtils.isEmpty(code3) &&
                !TextUtils.isEmpty(code4) &&
                !TextUtils.isEmpty(code5) &&
                !TextUtils.isEmpty(code6)) {
            tv_next.setBackgroundResource(R.drawable.shape_button_blue);
            tv_next.setEnabled(true);
            tv_next.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_next.setBackgroundResource(R.drawable.shape_button);
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.parseColor("#777777"));
        }
    }

    /**
     * Handles backspace for all six fields: on a DEL key-down, a focused field with text is
     * cleared, and an empty one hands focus to the previous field and clears it, so repeated
     * backspaces walk back from field 6 to field 1. Other keys and DEL key-up return false and
     * pass through to normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            MyLogUtils.info("走删除。。。");
            switch (v.getId()) {
                case R.id.et1:
                    // The first field has nowhere to move back to, so it is only cleared.
                    if (et1.isFocused()) {
                        et1.setText("");
                    }
                    break;
                case R.id.et2:
                    if (et2.isFocused()) {
                        if (TextUtils.isEmpty(et2.getText().toString().trim())) {
                            et2.clearFocus();
                            et1.requestFocus();
                            et1.setText("");
                        } else {
                            et2.setText("");
                        }
                    }
                    break;
                case R.id.et3:
                    if (et3.isFocused()) {
                        if (TextUtils.isEmpty(et3.getText().toString().trim())) {
                            et3.clearFocus();
                            et2.requestFocus();
                            et2.setText("");
                        } else {
                            et3.setText("");
                        }
                    }
                    break;
                case R.id.et4:
                    if (et4.isFocused()) {
                        if (TextUtils.isEmpty(et4.getText().toString().trim())) {
                            et4.clearFocus();
                            et3.requestFocus();
                            et3.setText("");
                        } else {
                            et4.setText("");
                        }
                    }
                    break;
                case R.id.et5:
                    if (et5.isFocused()) {
                        if (TextUtils.isEmpty(et5.getText().toString().trim())) {
                            et5.clearFocus();
                            et4.requestFocus();
                            et4.setText("");
                        } else {
                            et5.setText("");
                        }
                    }
                    break;
                case R.id.et6:
                    if (et6.isFocused()) {
                        if (TextUtils.isEmpty(et6.getText().toString().trim())) {
                            et6.clearFocus();
                            // Here the previous field is cleared before it takes focus, the
                            // reverse of the other cases; its watcher does not advance either way
                            // because the cleared text is empty.
                            et5.setText("");
                            et5.requestFocus();
                        } else {
                            et6.setText("");
                        }
                    }
                    break;

            }
            // Set for every DEL key-down, even when the focus check fails, so the default deletion
            // never also runs.
            consumed = true;
        }
        return consumed;
    }

    /**
     * Tick handler for the resend countdown; it holds the activity only weakly and skips the tick
     * once the activity has been collected.
     */
    private class MyHandler extends Handler {
        private final WeakReference<AuthSmsActivity> mActivity;

        private MyHandler(AuthSmsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthSmsActivity activity = mActivity.get();
            if (activity != null) {
                // Each tick subtracts one and either ends the countdown or shows the seconds left,
                // keeps the resend link grey and disabled, and posts the next tick one second
                // later. Example: from 60 the ticks show 59, 58, and so on down to 1, and the tick
                // after 1 reaches 0 and calls resetCheckNum, about 59 seconds after the first
                // tick.
                if (msg.what == MSG_GETCODE) {
                    mimute = mimute - 1;
                    if (mimute == 0) {
                        resetCheckNum();
                    } else {
                        tv_desc.setText(mimute + "s后重新获取");
                        tv_set_code.setText("重新获取");
                        tv_set_code.setTextColor(Color.parseColor("#aaaaaa"));
                        tv_set_code.setEnabled(false);
                        myHandler.sendEmptyMessageDelayed(MSG_GETCODE, 1000);
                    }
                }
            }

        }
    }
}
