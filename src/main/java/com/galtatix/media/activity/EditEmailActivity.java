/*
 * Lets the user change their email address and submit it along with the rest of the stored
 * profile. initData fills the text box from the "user_email" intent extra and wires the save and
 * back buttons. A valid save writes the new address into PreferenceApp, and loaddata then builds
 * the full profile from preferences through putAjaxParms and posts it to "user/doUserInfo" via
 * doUserInfo. The preference is state shared between the click handler and the request builder.
 * old_email lets doUserInfo put the earlier value back unless the server answers with code 0.
 */
package com.galtatix.media.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.event.EditDataEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.AccountValidatorUtil;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import java.io.File;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑email地址
 */

public class EditEmailActivity extends BaseActivity {

    EditText et_email;
    /**
     * Starts as the intent extra and is replaced by the trimmed text box content on each save
     * click.
     */
    String user_email;
    /**
     * Preference value from just before the last valid save; it is read only by the rollback paths
     * in doUserInfo.
     */
    String old_email;
    TextView tv_save;
    RelativeLayout navigation_left;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_email;
    }

    @Override
    protected void initData() {
        et_email = (EditText) findViewById(R.id.et_email);
        user_email = getIntent().getStringExtra("user_email");
        if (!TextUtils.isEmpty(user_email)) {
            et_email.setText(user_email);
            et_email.setSelection(user_email.length());
        }
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty and is rejected
                // before the format check.
                user_email = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(user_email)) {
                    Toast.makeText(EditEmailActivity.this, "邮箱不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // AccountValidatorUtil decides the format; nothing is stored or sent unless it
                    // passes.
                    if (!AccountValidatorUtil.isEmail(user_email)) {
                        Toast.makeText(EditEmailActivity.this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
                    } else {
                        // This must be stored before loaddata(), because putAjaxParms reads the
                        // email back from preferences, not from the text box. The previous value
                        // is put back if the server does not accept the change.
                        old_email = PreferenceApp.getInstance().stringValue("user_email");
                        PreferenceApp.getInstance().setStringValue("user_email", user_email);
                        loaddata();
                    }
                }
            }
        });
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);


        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    private void loaddata() {

        // A new params object is made for each save, so fields from an earlier attempt do not
        // carry over.
        AjaxParams param = new AjaxParams();
        putAjaxParms(param);
        doUserInfo(param);

    }

    private void doUserInfo(AjaxParams param) {
        MyLogUtils.info("输入参数：" + GsonUtil.toJson(param));
        HttpManager.RequestUpload(EditEmailActivity.this, "user/doUserInfo", param, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject result) {
                // Four outcomes: code 0 posts EditDataEvent and closes the screen, keeping the new
                // email; any other code restores old_email and closes the screen; a code that is
                // not an integer, or no code at all, restores old_email and leaves the screen
                // open.
                if (result.has("code")) {
                    try {
                        if (result.getInt("code") == 0) {
                            // Posted only on code 0, ahead of finish().
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(EditEmailActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            PreferenceApp.getInstance().setStringValue("user_email", old_email);
                            Toast.makeText(EditEmailActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        PreferenceApp.getInstance().setStringValue("user_email", old_email);
                        e.printStackTrace();
                    }
                } else {
                    PreferenceApp.getInstance().setStringValue("user_email", old_email);
                }
            }
        });


    }

    private void putAjaxParms(AjaxParams param) {

        // Every value is read from preferences, so the request carries the stored profile with the
        // email saved on the click. A missing or empty text value is sent as "" rather than left
        // out. If any put throws, filling stops at that point and loaddata still sends whatever
        // was added.
        try {
            if(!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_nickname"))) {
                param.put("user_nickname", PreferenceApp.getInstance().stringValue("user_nickname"));
            }else{
                param.put("user_nickname", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_photo"))) {
                // Sent as a File, not as text. If the file cannot be opened the photo is left out.
                try {
                    param.put("user_photo", new File(PreferenceApp.getInstance().stringValue("user_photo")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Both branches send the stored int as text: sex 3 sends "3" and 0 sends "0", so the
            // field is sent either way.
            if (PreferenceApp.getInstance().intValue("sex")!=0) {
                param.put("sex", String.valueOf(PreferenceApp.getInstance().intValue("sex")));
            }else {
                param.put("sex", String.valueOf(0));
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("birthday"))) {
                param.put("birthday", PreferenceApp.getInstance().stringValue("birthday"));
            }else {
                param.put("birthday", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_email"))) {
                param.put("user_email", PreferenceApp.getInstance().stringValue("user_email"));
            }else {
                param.put("user_email", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("unit_address"))) {
                param.put("unit_address", PreferenceApp.getInstance().stringValue("unit_address"));
            }else {
                param.put("unit_address", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("address"))) {
                param.put("address", PreferenceApp.getInstance().stringValue("address"));
            }else {
                param.put("address", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("hospital_level"))) {
                param.put("hospital_level", PreferenceApp.getInstance().stringValue("hospital_level"));
            }else {
                param.put("hospital_level", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("section"))) {
                param.put("section", PreferenceApp.getInstance().stringValue("section"));
            }else {
                param.put("section", "");
            }

            if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("professional"))) {
                param.put("professional", PreferenceApp.getInstance().stringValue("professional"));
            }else {
                param.put("professional", "");
            }

        }catch (Exception e){

        }

    }

}
