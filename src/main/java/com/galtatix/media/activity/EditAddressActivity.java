/*
 * Lets the user edit one address, prefilled from the "address" intent extra when it is non-empty.
 * Saving trims the input, rejects an empty result with a toast, stores it under the "address"
 * preference key, then builds user-info params and uploads them to "user/doUserInfo". The server
 * reply decides the outcome: code 0 posts an EditDataEvent and closes the screen, and any other
 * code closes it with a failure toast. The left navigation area closes the screen without saving.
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
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

    EditText et_address;
    TextView tv_save;
    String address;

    RelativeLayout navigation_left;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_address;
    }

    @Override
    protected void initData() {
        et_address = (EditText) findViewById(R.id.et_address);
        tv_save = (TextView) findViewById(R.id.tv_save);
        address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            et_address.setText(address);
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only whitespace counts as empty and is rejected.
                address = et_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(EditAddressActivity.this, "联系地址不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // The preference is written before the request is sent, so it keeps the new
                    // value even if the upload later fails.
                    PreferenceApp.getInstance().setStringValue("address", address);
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

    /**
     * Called only after the address passed the empty check and was stored.
     */
    private void loaddata() {
        AjaxParams params = new AjaxParams();
        AjaxParam.putAjaxParmsByUserInfo(params);
        doUserInfo(params);

    }

    private void doUserInfo(AjaxParams params) {
        HttpManager.RequestUpload(this, "user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject mjson) {
                // A reply without a "code" key is ignored, so the screen stays open and no message
                // appears.
                if (mjson.has("code")) {
                    try {
                        if (mjson.getInt("code") == 0) {
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(EditAddressActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(EditAddressActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (
                            JSONException e) {
                        // A "code" value that is not an integer ends here, also leaving the screen
                        // open with no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
