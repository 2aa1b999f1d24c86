/*
 * Edits the user's work unit and submits it with the rest of the profile. The field is prefilled
 * from the "work_address" extra. On save, the text is trimmed and rejected if empty, otherwise
 * stored in preferences as unit_address. loaddata then builds the profile parameters and
 * doUserInfo uploads them to user/doUserInfo. When the reply carries a code, the screen closes,
 * and code 0 also posts an EditDataEvent.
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
import com.galtatix.media.util.AjaxParam;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditWorkActivity extends BaseActivity {
    EditText et_work;
    RelativeLayout navigation_left;
    TextView tv_save;

    String work_address;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_work;
    }

    @Override
    protected void initData() {
        et_work = (EditText) findViewById(R.id.et_work);
        tv_save = (TextView) findViewById(R.id.tv_save);
        work_address = getIntent().getStringExtra("work_address");
        if (!TextUtils.isEmpty(work_address)) {
            et_work.setText(work_address);
            // Puts the cursor after the prefilled text so that typing adds to the end.
            et_work.setSelection(work_address.length());
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work_address = et_work.getText().toString().trim();
                // Input that is empty after trimming only shows a toast: nothing is stored and no
                // request is sent.
                if (TextUtils.isEmpty(work_address))
                    Toast.makeText(EditWorkActivity.this, "工作单位不能为空", Toast.LENGTH_LONG).show();
                else {
                    // The value is stored before loaddata assembles the request parameters.
                    PreferenceApp.getInstance().setStringValue("unit_address", work_address);
                    loaddata();
                }
            }
        });
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //资料编辑
    private void loaddata() {
        AjaxParams params = new AjaxParams();
        // No field is added here: the parameter set comes entirely from
        // AjaxParam.putAjaxParmsByUserInfo.
        AjaxParam.putAjaxParmsByUserInfo(params);
        doUserInfo(params);
    }

    private void doUserInfo(AjaxParams params) {
        MyLogUtils.info("输入参数：" + GsonUtil.toJson(params));
        HttpManager.RequestUpload(this, "user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject data) {
                // A reply without a code key leaves the screen open with no message. Unlike
                // GradeActivity, no progress dialog is shown here.
                if (data.has("code")) {
                    try {
                        // The screen closes on both outcomes, but only code 0 posts EditDataEvent
                        // to subscribers.
                        if (data.getInt("code") == 0) {
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(EditWorkActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(EditWorkActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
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
