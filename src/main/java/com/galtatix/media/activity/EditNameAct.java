/*
 * Edits the user's full name. The save handler trims the text box, stores the value under
 * "full_name" in PreferenceApp and calls loaddata, which sends only that one field to
 * "user/doUserInfo". On code 0 an EditDataEvent is posted and the screen closes; any other code
 * also closes it.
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

import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改名字（姓名）
 */

public class EditNameAct extends BaseActivity {

    EditText et_name;
    /**
     * Trimmed text from the last save click; putAjaxParms reads this field, not the preference.
     */
    String name;
    TextView tv_save;
    TextView tvName;
    RelativeLayout navigation_left;

    String nickname;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_editnickname;
    }

    @Override
    protected void initData() {
        nickname = getIntent().getStringExtra("nickname");
        tvName = (TextView) findViewById(R.id.tvName);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_name = (EditText) findViewById(R.id.et_name);
        // The layout is the same one the nickname screen uses, so the label is set here.
        tvName.setText("姓名");

        if(!TextUtils.isEmpty(nickname)){
            et_name.setText(nickname);
            et_name.setSelection(nickname.length());
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected, so nothing is stored or
                // sent.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_LONG).show();
                }else{
                    PreferenceApp.getInstance().setStringValue("full_name", name);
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

    private void loaddata() {
        // The catch is required because putAjaxParms declares FileNotFoundException; if it throws,
        // doUserInfo is not called and no request goes out.
        try {
            AjaxParams param = new AjaxParams();
            putAjaxParms(param);
            doUserInfo(param);
        }catch (Exception e){

        }
    }



    private void putAjaxParms(AjaxParams param) throws FileNotFoundException {
        // Unlike the nickname and email screens, only full_name is sent, taken from the field set
        // on the click.
        param.put("full_name", name);
    }

    private void doUserInfo(AjaxParams param) {
        HttpManager.RequestUpload(EditNameAct.this, "user/doUserInfo", param, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject result) {
                // A missing code or a code that is not an integer does nothing visible, and the
                // screen stays open.
                if (result.has("code")) {
                    try {
                        if (result.getInt("code") == 0) {
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(getApplicationContext(), "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "资料编辑失败", Toast.LENGTH_LONG).show();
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
