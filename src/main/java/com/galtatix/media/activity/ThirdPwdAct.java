/*
 * Final step of third-party registration. It takes the phone and verification code handed in by
 * intent, checks the entered password, and posts step 3 of thirdDoRegister with the platform type
 * and the open id and nickname from GuideActivity. On a zero code it saves the returned token in
 * preferences and opens GradeActivity with isNext set; otherwise the server message is shown. The
 * eye toggle switches the field between hidden and visible password input.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方注册页面输入密码
 */
public class ThirdPwdAct extends BaseActivity {
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.ll_iconeyeclose)
    LinearLayout ll_iconeyeclose;
    /**
     * Tracks which input type the field currently has; it starts false to match a hidden password.
     */
    boolean eyeOpen = false;
    private String phone;
    private String code;
    private String password;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_setting_pwd;
    }


    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(ThirdPwdAct.this);
        // getStringExtra returns null for a missing key, and that null is what goes into the
        // request map.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @OnClick({R.id.tv_next, R.id.ll_iconeyeclose, R.id.navigation_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left:
                finish();
                break;
            case R.id.tv_next:
                password = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入密码");
                } else if (password.length() < 8) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入至少八位数密码");
                } else {
                    // Only zcType 1 ("wx") and 2 ("wb") send a request; other values leave the tap
                    // without effect.
                    if (GuideActivity.zcType == 1) {
                        doThirdReg("wx");
                    } else if (GuideActivity.zcType == 2) {
                        doThirdReg("wb");
                    }
                }
                break;
            case R.id.ll_iconeyeclose:
                // Each tap flips between TYPE_TEXT_VARIATION_PASSWORD and
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, both combined with TYPE_CLASS_TEXT so the
                // field stays a text field.
                if (eyeOpen) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeOpen = false;
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeOpen = true;
                }
                break;
        }
    }


    //创建用户
    private void doThirdReg(String zcType) {
        // The dialog shows before the map is built; both callbacks dismiss it first.
        showDialog("请稍后...");
        HashMap<String, String> map = new HashMap<>();
        map.put("step", "3");
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("type", zcType);
        map.put("open_id", GuideActivity.open_id);
        map.put("nickname", GuideActivity.third_nick_name);
        HttpManager.RequestByPost(this, "user/thirdDoRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                dialogCancel();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        // This local code shadows the verification code field; it holds the server
                        // status, and only 0 is treated as success.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                            // If the response lacks token, getString throws JSONException after
                            // the success toast has shown; it is caught below and no screen opens.
                            PreferenceApp.getInstance().setStringValue("token", jsonObject.getString("token"));
                            Intent intent = new Intent(ThirdPwdAct.this, GradeActivity.class);
                            intent.putExtra("isNext", true);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace; the dialog is already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogCancel();
                // The failure message is shown to the user unchanged.
                MyToastUtils.showShortToast(getApplicationContext(), msg);
            }
        });
    }

}
