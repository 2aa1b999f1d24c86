/*
 * Sends a text message for the item whose id came in through the intent. initData reads the id,
 * defaulting to 0, and initview wires the back button and the right button. A tap trims the input
 * and refuses an empty message. Otherwise it sends id and message as a GET to
 * columnbought/doMessage behind a progress dialog, and closes the screen only when the reply's
 * code is 0.
 */
package com.galtatix.media.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuYanActivity extends BaseActivity {

    int id;
    EditText et_message;
    String message;
    RelativeLayout navigation_left,navigation_right;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_liuyan;
    }

    @Override
    protected void initData() {
     // With no id extra the request is sent with id 0.
     id=getIntent().getIntExtra("id",0);
      initview();
    }

    private void initview() {
        navigation_left=(RelativeLayout)findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_message=(EditText)findViewById(R.id.et_message);

        navigation_right=(RelativeLayout)findViewById(R.id.navigation_right);
        navigation_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty.
                String message=et_message.getText().toString().trim();
                if(TextUtils.isEmpty(message)){
                    Toast.makeText(LiuYanActivity.this,"留言不能为空",Toast.LENGTH_LONG).show();
                }else{
                    HashMap<String ,String> map=new HashMap<>();
                    map.put("id",String.valueOf(id));
                    map.put("message",String.valueOf(message));
                    showDialog("留言提交中,请稍后...");
                    HttpManager.RequestByGet(LiuYanActivity.this, "columnbought/doMessage", map, new OkHttpUtil.HttpCallBack() {
                        @Override
                        public void onSuccss(String json) {
                            // The dialog is dismissed before parsing, so a reply that is not JSON
                            // or lacks code leaves the screen open with no message.
                            dialogCancel();
                            System.out.println("json"+json);
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(json);
                                if(jo.getInt("code")==0){
                                    Toast.makeText(LiuYanActivity.this,"留言成功",Toast.LENGTH_LONG).show();
                                    finish();
                                }else{
                                    // A nonzero code shows the server's msg text and keeps the
                                    // input so it can be sent again.
                                    Toast.makeText(LiuYanActivity.this,jo.getString("msg"),Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {

                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed request only removes the dialog; the user sees no message
                            // and can tap again.
                            dialogCancel();

                        }
                    });

                }
            }
        });
    }
}
