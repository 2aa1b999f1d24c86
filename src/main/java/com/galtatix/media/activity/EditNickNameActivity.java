/*
 * Edits the user's nickname and resubmits the whole stored profile. The save handler trims the
 * text and stores it under "user_nickname" in PreferenceApp. loaddata then builds the params from
 * preferences in putAjaxParms and passes them to doUserInfo, which posts them to
 * "user/doUserInfo". Code 0 posts EditDataEvent and closes the screen; any other code also closes
 * it.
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
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑昵称Activity
 */

public class EditNickNameActivity extends BaseActivity {

    EditText et_name;
    /**
     * Trimmed text from the last save click; once it is stored, the request uses the preference
     * copy instead.
     */
    String name;
    TextView tv_save;

    RelativeLayout navigation_left;

    /**
     * Intent extra used only to prefill the text box; the cursor goes to its end, so "abc" gives
     * selection 3.
     */
    String nickname;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_editnickname;
    }

    @Override
    protected void initData() {
        nickname = getIntent().getStringExtra("nickname");
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_name = (EditText) findViewById(R.id.et_name);
        if(!TextUtils.isEmpty(nickname)){
            et_name.setText(nickname);
            et_name.setSelection(nickname.length());
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected before anything is stored.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(EditNickNameActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
                }else{
                    // Written before loaddata because putAjaxParms reads the nickname back from
                    // here; the value stays stored whatever the server answers.
                    PreferenceApp.getInstance().setStringValue("user_nickname", name);
                    loaddata();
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

    /**
     * If building the params throws, the user is told the edit failed and no request is sent.
     */
    private void loaddata() {
        try {
            AjaxParams param = new AjaxParams();
            putAjaxParms(param);
            doUserInfo(param);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(EditNickNameActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each text field read here is sent, with null or empty preferences sent as "" so the key is
     * still present; only the photo is left out when its stored path is empty.
     */
    private void putAjaxParms(AjaxParams param) throws FileNotFoundException {
        if(!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_nickname"))) {
            param.put("user_nickname", PreferenceApp.getInstance().stringValue("user_nickname"));
        }else{
            param.put("user_nickname", "");
        }

        if (!TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_photo"))) {
            // Sent as a File, not as text. If the file cannot be opened the photo is left out.
            try {
                param.put("user_photo", new File(PreferenceApp.getInstance().stringValue("user_photo")));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        // Both branches send the stored int as text, for example 2 gives "2" and 0 gives "0".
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

        // Carries the stored email unchanged, so this screen also resends whatever the email
        // screen last stored.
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
    }

    private void doUserInfo(AjaxParams param) {
        HttpManager.RequestUpload(EditNickNameActivity.this, "user/doUserInfo", param, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject result) {
                // A missing code, or a code that is not an integer, leaves the screen open with no
                // toast; the JSONException is only printed.
                if (result.has("code")) {
                    try {
                        if (result.getInt("code") == 0) {
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(EditNickNameActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(EditNickNameActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
