/*
 * Collects a mobile number after a third-party sign-in and starts registration step 1 for it.
 * initData greets the user with the name passed in the intent and ties the clear button's
 * visibility to the input text. OnClick validates the number and calls doThirdReg1, which sends it
 * with the third-party open id and nickname held in GuideActivity's static fields. A success code,
 * or a failure saying a code is already being sent, forwards the phone number to ThirdCodeAct.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.AccountValidatorUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录后的绑定手机号页面
 */
public class ThirdPhoneAct extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tvName)
    TextView tvName;

    /**
     * Display name from the THIRD_NAME extra, used only in the greeting.
     */
    private String thirdName;
    public static final String THIRD_NAME = "third_name";
    /**
     * Set on each next tap before the request is sent, and read again by the response callbacks to
     * pass on to ThirdCodeAct.
     */
    private String phone;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_third_phone;
    }


    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(ThirdPhoneAct.this);
        thirdName = getIntent().getStringExtra(THIRD_NAME);
        tvName.setText("Hi " + thirdName);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field holds text: hidden at length 0,
                // shown from the first typed character, and hidden again when the clear button
                // empties the field.
                ll_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.navigation_left, R.id.tv_next, R.id.ll_delete})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left:
                finish();
                break;
            case R.id.tv_next:
                // Trimmed first, so input made only of spaces counts as empty and surrounding
                // spaces are not checked by isMobile.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入手机号");
                } else if (!AccountValidatorUtil.isMobile(phone)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入正确的手机号");
                } else {
                    // zcType picks the platform code sent as type: 1 gives "wx", 2 gives "wb"; any
                    // other value sends no request and shows no message.
                    if (GuideActivity.zcType == 1) {
                        doThirdReg1("wx");
                    } else if (GuideActivity.zcType == 2) {
                        doThirdReg1("wb");
                    }
                }
                break;
            case R.id.ll_delete:
                et_phone.setText("");
                break;
        }
    }

    /**
     * Step 1 of thirdDoRegister, sent by GET, carrying mobile, platform type, open id and
     * nickname.
     */
    private void doThirdReg1(String zcType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "1");
        map.put("mobile", phone);
        map.put("type", zcType);
        map.put("open_id", GuideActivity.open_id);
        map.put("nickname", GuideActivity.third_nick_name);
        showDialog("请稍后...");
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // each response path closes it.
        HttpManager.RequestByGet(ThirdPhoneAct.this, "user/thirdDoRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(result);
                    // A response without a code key, or one that fails to parse, leaves the screen
                    // unchanged with no message beyond the log.
                    if (jo.has("code")) {
                        int code = jo.getInt("code");
                        if (code == 0) {
                            UIUtils.showToast("验证码发送成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            openActivity(ThirdCodeAct.class, bundle);
                        } else {
                            UIUtils.showToast(jo.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogCancel();
                // This specific failure text means a code was already sent recently, so it is
                // handled like success and the user continues to code entry.
                if ("请稍等发送验证码".equals(msg)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "验证码已发送");
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    openActivity(ThirdCodeAct.class, bundle);
                } else {
                    MyToastUtils.showShortToast(getApplicationContext(), msg);
                }
            }
        });
    }

}
