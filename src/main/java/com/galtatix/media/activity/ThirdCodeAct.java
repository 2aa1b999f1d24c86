/*
 * Drives a six-box SMS code screen for a third-party sign-up: it shows the phone number from the
 * intent, moves focus forward on each typed character and back on delete, and enables the next
 * button only while all six boxes hold text. A Handler runs a 60-second resend countdown by
 * posting one message to itself each second. Next joins the six characters and sends step 2 of
 * user/thirdDoRegister. The reply's is_old_user flag then either chains into step 3, which stores
 * the token and opens MainActivity, or opens ThirdPwdAct. The resend button sends step 1 and
 * restarts the countdown, with type, open_id and nickname taken from GuideActivity's static
 * fields.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the key listener of all six boxes, so a single onKey handles backspace for every
 * box.
 */
public class ThirdCodeAct extends BaseActivity implements View.OnKeyListener {

    @BindView(R.id.tv_desc1)
    TextView tv_desc1;


    @BindView(R.id.et1)
    EditText et1;
    @BindView(R.id.et2)
    EditText et2;
    @BindView(R.id.et3)
    EditText et3;
    @BindView(R.id.et4)
    EditText et4;
    @BindView(R.id.et5)
    EditText et5;
    @BindView(R.id.et6)
    EditText et6;
    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_set_code)
    TextView tv_set_code;

    /**
     * Read once from the "phone" extra in initData; sent as mobile in every step and passed on to
     * ThirdPwdAct.
     */
    private String phone;
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * The what value of every countdown tick; the calls that remove pending ticks must use this
     * same value.
     */
    private int MSG_GETCODE = 1001;
    /**
     * Seconds left in the countdown; decremented once per tick and put back to 60 by
     * resetCheckNum.
     */
    private int mimute = 60;

    /**
     * Holds the activity only weakly; handleMessage does nothing once that reference has been
     * cleared.
     */
    private class MyHandler extends Handler {
        private final WeakReference<ThirdCodeAct> mActivity;

        private MyHandler(ThirdCodeAct activity) {
            mActivity = new WeakReference<ThirdCodeAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }

            // Trace: the first tick takes 60 to 59 and shows "59s后重新获取". Each later tick subtracts
            // one more, and when the count reaches 0 resetCheckNum re-enables the button instead
            // of reposting.
            if (msg.what == MSG_GETCODE) {//60s倒计时
                mimute--;
                if (mimute == 0) {
                    resetCheckNum();
                } else {
                    tv_desc.setText(mimute + "s后重新获取");
                    tv_set_code.setText("重新获取");
                    tv_set_code.setEnabled(false);
                    tv_set_code.setTextColor(Color.parseColor("#aaaaaa"));
                    // The tick reposts itself one second later, so the chain continues until the
                    // count hits 0 or the pending message is removed.
                    myHandler.sendEmptyMessageDelayed(MSG_GETCODE, 1000);
                }
            }

        }
    }

    //倒计时结束，恢复"重新获取"按钮
    public void resetCheckNum() {
        // Drops any pending tick before restoring 60, so an old chain cannot keep counting down
        // from the fresh value.
        myHandler.removeMessages(MSG_GETCODE);
        mimute = 60;
        tv_set_code.setText("重新获取");
        tv_set_code.setTextColor(Color.parseColor("#1596EB"));
        tv_desc.setText("60s后重新获取");
        tv_set_code.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending tick, so no countdown message is handled after the activity is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_athsms;
    }

    @Override
    protected void initData() {
        // Registering here puts this activity in the set that doLogin clears with removeAll after
        // a successful login.
        BaseApplication.getInstance().addActivity(this);
        phone = getIntent().getStringExtra("phone");

        SpannableStringBuilder style = new SpannableStringBuilder("我们已给手机号码 " + phone + " 发送了一个6位数的验证码");
        // The 8-character prefix ends at index 7, so 8 is the space. With an 11-digit phone,
        // indices 9 to 19 hold the number, and the exclusive range 8 to 20 colors that space plus
        // all 11 digits.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color)), 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_desc1.setText(style);

        // Next starts disabled; only setAllInput enables it, once all six boxes hold text.
        tv_next.setEnabled(false);

        //第一个输入框获焦点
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
                // Focus moves on only when the box holds exactly one character and has focus.
                // onKey's setText("") leaves a length of 0, so clearing a box never pushes focus
                // forward.
                if (s.toString().length() == 1) {
                    if (et1.isFocused()) {
                        et1.clearFocus();
                        et2.requestFocus();
                    }
                }
                // Every change re-checks all six boxes, so the next button follows edits and
                // deletions alike.
                setAllInput();
            }
        });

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
                    et2.clearFocus();
                    et3.requestFocus();
                }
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
                    et3.clearFocus();
                    et4.requestFocus();
                }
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

                    et4.clearFocus();
                    et5.requestFocus();
                }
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
                    et5.clearFocus();
                    et6.requestFocus();
                }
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
                // The last box has no box after it, so its watcher only refreshes the next button.
                setAllInput();
            }
        });

        // Backspace is handled in onKey instead of by the default editing, so it can move back
        // across boxes.
        et1.setOnKeyListener(this);
        et2.setOnKeyListener(this);
        et3.setOnKeyListener(this);
        et4.setOnKeyListener(this);
        et5.setOnKeyListener(this);
        et6.setOnKeyListener(this);

        //开始倒计时
        tv_set_code.setEnabled(false);
        // The first tick is handled at once, so the display shows 59 immediately, and the resend
        // button stays disabled until the count reaches 0.
        myHandler.sendEmptyMessage(MSG_GETCODE);

    }

    @OnClick({R.id.tv_set_code, R.id.navigation_left, R.id.tv_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_left:
                finish();
                break;
            case R.id.tv_set_code:
                // zcType 1 sends "wx" and 2 sends "wb"; any other value sends no request.
                if (GuideActivity.zcType == 1) {
                    doThirdReg1("wx");
                } else if (GuideActivity.zcType == 2) {
                    doThirdReg1("wb");
                }
                break;
            case R.id.tv_next:

                String code1 = et1.getText().toString().trim();
                String code2 = et2.getText().toString().trim();
                String code3 = et3.getText().toString().trim();
                String code4 = et4.getText().toString().trim();
                String code5 = et5.getText().toString().trim();
                String code6 = et6.getText().toString().trim();

                if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2) && !TextUtils.isEmpty(code3)
                        && !TextUtils.isEmpty(code4) && !TextUtils.isEmpty(code5) && !TextUtils.isEmpty(code6)) {
                    // Example: boxes holding 1,2,3,4,5,6 give "123456". Each part is trimmed, so
                    // whitespace-only boxes fail the emptiness check above.
                    String code = code1 + code2 + code3 + code4 + code5 + code6;

                    // The same zcType mapping as the resend case; an unmapped zcType submits
                    // nothing.
                    if(GuideActivity.zcType == 1){
                        doThirdReg2(code, "wx");
                    }else if(GuideActivity.zcType == 2){
                        doThirdReg2(code,"wb");
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "验证码必须是6位", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    //检查6位验证码是否输入完整
    private void setAllInput() {
        // Trimmed values are used, so a box holding only whitespace counts as empty and keeps next
        // disabled.
        String code1 = et1.getText().toString().trim();
        String code2 = et2.getText().toString().trim();
        String code3 = et3.getText().toString().trim();
        String code4 = et4.getText().toString().trim();
        String code5 = et5.getText().toString().trim();
        String code6 = et6.getText().toString().trim();

        if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2) && !TextUtils.isEmpty(code3)
                && !TextUtils.isEmpty(code4) && !TextUtils.isEmpty(code5) && !TextUtils.isEmpty(code6)) {
            tv_next.setBackgroundResource(R.drawable.shape_button_blue);
            tv_next.setEnabled(true);
            tv_next.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_next.setBackgroundResource(R.drawable.shape_button);
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.parseColor("#777777"));
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean flag = false;
        // Only the key-down of backspace is acted on; the key-up and all other keys fall through
        // and return false.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

            MyLogUtils.info("走删除。。。");
            switch (v.getId()) {
                case R.id.et1:
                    if (et1.isFocused()) {
                        et1.setText("");
                    }
                    break;
                case R.id.et2:
                    if (et2.isFocused()) {
                        // An empty box moves focus back and clears the previous box; a non-empty
                        // box is just cleared. Example: with 1 and 2 typed, backspace in empty et3
                        // focuses et2 and erases the 2.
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
                        if (TextUtils.isEmpty(et5.getText().toString()
                                .trim())) {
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
                        if (TextUtils.isEmpty(et6.getText().toString()
                                .trim())) {
                            et6.clearFocus();
                            // This box clears et5 before focusing it. The order is opposite to the
                            // other cases, but et5's watcher only moves focus at length 1, so it
                            // stays put either way.
                            et5.setText("");
                            et5.requestFocus();
                        } else {
                            et6.setText("");
                        }
                    }
                    break;
            }
            // Consumes every backspace key-down from these boxes, even when the box is unfocused,
            // so the default deletion never runs on top of the manual clearing.
            flag = true;

        }
        return flag;
    }

    /**
     * 第三方注册第一步：发送验证码
     */
    private void doThirdReg1(final String zcType) {
        HashMap<String, String> map = new HashMap<>();
        // Step 1 asks the server to send the code to phone for the given type and third-party
        // account.
        map.put("step", "1");
        map.put("mobile", phone);
        map.put("type", zcType);
        map.put("open_id", GuideActivity.open_id);
        map.put("nickname", GuideActivity.third_nick_name);
        // The dialog is closed at the start of both callbacks, whatever the reply holds.
        showDialog("请稍后...");
        HttpManager.RequestByGet(ThirdCodeAct.this, "user/thirdDoRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(json);
                    // A reply without "code" only closes the dialog. A non-zero code shows the
                    // server's msg, and a JSONException is printed and nothing more.
                    if (jo.has("code")) {
                        int code = jo.getInt("code");
                        if (code == 0) {
                            // Success restarts the tick chain. The resend button is enabled only
                            // after resetCheckNum has put mimute back to 60, so this counts down
                            // from 60.
                            UIUtils.showToast("验证码发送成功");
                            //60秒倒计时
                            myHandler.sendEmptyMessage(MSG_GETCODE);
                            return;
                        }
                        UIUtils.showToast(jo.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });

    }


    /**
     * Submits the code as step 2. If is_old_user is 1, it chains straight into doLogin with the
     * same code and type and leaves the progress dialog open for doLogin's callback to close. Any
     * other value closes the dialog and opens ThirdPwdAct with phone and code. A missing "data" or
     * "is_old_user" closes the dialog and shows "登录失败".
     */
    private void doThirdReg2(final String smscode, final String zcType) {
        // Shown before the request. Unlike step 1, the success callback closes it only on the
        // new-user path or on a parse error.
        showDialog("请稍后...");
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "2");
        map.put("mobile", phone);
        map.put("code", smscode);
        map.put("nickname", GuideActivity.third_nick_name);
        map.put("type", zcType);
        map.put("open_id", GuideActivity.open_id);
        HttpManager.RequestByGet(ThirdCodeAct.this, "user/thirdDoRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info("三方登录json：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int is_old_user = data.getInt("is_old_user");
                    // The same code and type go on to step 3, so the user does not enter the code
                    // twice.
                    if (is_old_user == 1) {
                        //老用户
                        doLogin(smscode, zcType);
                    } else {
                        //需要设置密码
                        dialogCancel();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("code", smscode);
                        openActivity(ThirdPwdAct.class, bundle);
                    }

                } catch (JSONException e) {
                    dialogCancel();
                    UIUtils.showToast("登录失败");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });

    }

    /**
     * 第三步，直接登录
     */
    private void doLogin(final String smscode, final String zcType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "3");
        map.put("mobile", phone);
        map.put("code", smscode);
        map.put("nickname", GuideActivity.third_nick_name);
        map.put("type", zcType);
        map.put("open_id", GuideActivity.open_id);
        HttpManager.RequestByGet(ThirdCodeAct.this, "user/thirdDoRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info("三方登录返回");
                // This also closes the dialog opened in doThirdReg2, which stays open while step 3
                // is in flight.
                dialogCancel();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int is_old_user = data.getInt("is_old_user");
                    // A value other than 1 does nothing after the dialog closes: no navigation and
                    // no message.
                    if(is_old_user == 1){
                        //老用户
                        PreferenceApp.getInstance().setStringValue("token", jsonObject.getString("token"));
                        startActivity(new Intent(ThirdCodeAct.this, MainActivity.class));
                        BaseApplication.getInstance().removeAll();
                    }
                } catch (JSONException e) {
                    UIUtils.showToast("登录失败");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });

    }

}
