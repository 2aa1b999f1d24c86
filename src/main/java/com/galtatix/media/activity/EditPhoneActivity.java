/*
 * Collects a phone number, checks it, and asks the server to send a verification code for either
 * registration or password recovery. The mode comes from the "type" intent extra. initData finds
 * the views and sets the listeners. The next button trims and validates the input, then calls
 * doRegister1 or forgotPassword1. Each of these sends a GET request with step 1 and the mobile
 * number, and on success opens AuthSmsActivity with phone and type. The phone and type fields are
 * shared between the click handler and the asynchronous callbacks.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.AccountValidatorUtil;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPhoneActivity extends BaseActivity {

    /**
     * These two fields are filled by EditPhoneActivity$$ViewBinder, and the other views are found
     * with findViewById in initData.
     */
    @BindView(R.id.tvRegXy)
    TextView tvRegXy;

    @BindView(R.id.llRegXy)
    LinearLayout llRegXy;

    EditText et_phone;
    RelativeLayout navigation_left;
    LinearLayout ll_delete;
    ImageView iv_delete;
    TextView tv_next;
    TextView tv_phone_text, tv_phone_desc;

    /**
     * Read from the intent extra, this field picks the title, whether the agreement row is shown,
     * and which endpoint the next button calls.
     */
    String type;
    String phone;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_editphone;
    }

    @Override
    protected void initData() {
        // Registers this activity with the BaseApplication instance, the same instance on which
        // GradeActivity later calls removeAll.
        BaseApplication.getInstance().addActivity(this);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_phone_text = (TextView) findViewById(R.id.tv_phone_text);
        tv_phone_desc = (TextView) findViewById(R.id.tv_phone_desc);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button after any edit, and nothing in this class hides it again.
                ll_delete.setVisibility(View.VISIBLE);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is kept in the field phone so that the callbacks send the
                // same value that was validated here.
                phone = et_phone.getText().toString().trim();
                // Checks run in order: empty, then format, then mode. If type matches neither mode
                // string, the click does nothing.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(EditPhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!AccountValidatorUtil.isMobile(phone)) {
                    Toast.makeText(EditPhoneActivity.this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if (type.equals("注册")) {
                    doRegister1();
                } else if (type.equals("忘记密码")) {
                    forgotPassword1();
                }
            }
        });
        // type is read only after the listeners are attached, but the click handler reads it only
        // when clicked, so it is set by then.
        type = getIntent().getStringExtra("type");
        if (type.equals("忘记密码")) {
            tv_phone_text.setText("找回密码");
            // INVISIBLE hides the agreement row but keeps its space, so the layout does not shift
            // in recovery mode.
            llRegXy.setVisibility(View.INVISIBLE);
        }
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, so the clear button stays
                // visible.
                et_phone.setText("");
            }
        });
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRegXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(WebAct.class);
            }
        });
    }

    //注册第一步
    private void doRegister1() {
        // The dialog opens before the request, and both callbacks close it before doing anything
        // else.
        showDialog("请稍后...");
        HashMap<String, String> map = new HashMap<String, String>();
        // The request sends only two parameters: step 1 and the trimmed mobile number.
        map.put("step", "1");
        map.put("mobile", phone);
        MyLogUtils.info("注册输入:" + GsonUtil.toJson(map));
        HttpManager.RequestByGet(this, "user/doRegister", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info("注册验证码:" + json);
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(json);
                    // If the reply has no code key, nothing is shown and the user stays on this
                    // screen. Code 0 shows a toast and moves on, and any other code shows the
                    // server's msg text.
                    if (jo.has("code")) {
                        int code = jo.getInt("code");
                        if (code == 0) {
                            UIUtils.showToast("验证码发送成功");
                            Intent intent = new Intent(new Intent(EditPhoneActivity.this, AuthSmsActivity.class));
                            intent.putExtra("phone", phone);
                            intent.putExtra("type", type);
                            // phone and type are passed on so that AuthSmsActivity continues in
                            // the same mode with the same number.
                            startActivity(intent);
                        } else {
                            UIUtils.showToast(jo.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse is only printed. The dialog is already closed,
                    // and the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                // A failure whose text equals this exact wait message is treated as a code already
                // sent and moves to AuthSmsActivity. Any other failure text is shown as a toast.
                if ("请稍等发送验证码".equals(error)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "验证码已发送");
                    Intent intent = new Intent(new Intent(EditPhoneActivity.this, AuthSmsActivity.class));
                    intent.putExtra("phone", phone);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(error);
                }
            }
        });
    }

    //忘记密码
    private void forgotPassword1() {
        // Follows the same flow as doRegister1 but calls the user/forgotPassword endpoint. Here
        // the map is built before the dialog is shown, which makes no difference to the result.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("step", "1");
        map.put("mobile", phone);
        MyLogUtils.info("忘记密码输入:" + GsonUtil.toJson(map));
        showDialog("请稍后...");
        HttpManager.RequestByGet(this, "user/forgotPassword", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                MyLogUtils.info("忘记密码:" + json);
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("code")) {
                        int code = jo.getInt("code");
                        if (code == 0) {
                            UIUtils.showToast("验证码发送成功");
                            Intent intent = new Intent(new Intent(EditPhoneActivity.this, AuthSmsActivity.class));
                            intent.putExtra("phone", phone);
                            intent.putExtra("type", type);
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
                dialogCancel();
                if ("请稍等发送验证码".equals(error)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "验证码已发送");
                    Intent intent = new Intent(new Intent(EditPhoneActivity.this, AuthSmsActivity.class));
                    intent.putExtra("phone", phone);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(error);
                }
            }
        });
    }
}
