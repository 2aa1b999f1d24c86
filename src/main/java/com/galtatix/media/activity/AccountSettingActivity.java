/*
 * Manages linking a WeChat or Weibo login to the account and shows the bound phone number. Each
 * time the screen resumes, loaddata fetches the bound-account list and sets a status label and an
 * action label for each platform. The click handlers later compare the action label's text to
 * choose between starting third-party authorization and showing an unbind confirmation.
 * Authorization goes through UMShareAPI, whose result reaches authListener and then
 * bindThirdAccount; unbinding goes from showBindDialog to unbindThirdAccount. The field type tells
 * these asynchronous steps which platform is in progress.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.BindAccountBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity {


    RelativeLayout navigation_left;
    TextView tv_is_bindwx, tv_is_bindwb, tv_weixin, tv_weibo, tv_phone;
    LinearLayout ll_un_bind, ll_auth_sms;
    /**
     * Platform code, "wx" or "wb", for the operation in progress. The click handlers set it before
     * authorization starts, and authListener reads it later to know which button started the flow.
     */
    private String type;


    @Override
    protected int initLayoutRes() {
        return R.layout.activity_accountsettings;

    }

    @Override
    protected void initData() {
        // Opens AuthSmsActivity with the trimmed phone number currently on screen, so it passes
        // whatever loaddata last displayed.
        ll_auth_sms = (LinearLayout) findViewById(R.id.ll_auth_sms);
        ll_un_bind = (LinearLayout) findViewById(R.id.ll_un_bind);
        ll_auth_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(AccountSettingActivity.this, AuthSmsActivity.class);
                intent.putExtra("phone", tv_phone.getText().toString().trim());
                intent.putExtra("type", "设置手机号码");
                startActivity(intent);
            }
        });
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();

            }
        });
        tv_is_bindwb = (TextView) findViewById(R.id.tv_is_bindwb);
        tv_is_bindwx = (TextView) findViewById(R.id.tv_is_bindwx);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);

        tv_is_bindwx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The label text stands for the binding state. loaddata and the bind and unbind
                // callbacks set it to "去绑定" when the platform is unbound, so a match starts
                // authorization and any other text asks to unbind. The literal must stay identical
                // in every one of those places, or the button does the opposite action.
                if (tv_is_bindwx.getText().toString().equals("去绑定")) {
                    type = "wx";
                    UMShareAPI.get(AccountSettingActivity.this).getPlatformInfo(AccountSettingActivity.this,
                            SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    type = "wx";
                    showBindDialog(type);
                }

            }
        });
        // Same state check as the WeChat label, but for Weibo, using SHARE_MEDIA.SINA for
        // authorization.
        tv_is_bindwb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (tv_is_bindwb.getText().toString().equals("去绑定")) {
                    type = "wb";
                    UMShareAPI.get(AccountSettingActivity.this).getPlatformInfo(AccountSettingActivity.this,
                            SHARE_MEDIA.SINA, authListener);
                } else {
                    type = "wb";
                    showBindDialog(type);
                }

            }
        });
        // Configures the share SDK so that getPlatformInfo also performs authorization. This
        // covers the calls the click handlers above make once the screen is shown.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    /**
     * Sends the platform code as "type". Only a response whose "code" is 0 resets that platform's
     * labels to the unbound state. Other codes or unparsable JSON change nothing on screen, and a
     * transport failure shows the error text. Both callbacks close the progress dialog.
     */
    private void unbindThirdAccount(final String type) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        showDialog("请稍后...");
        HttpManager.RequestByGet(AccountSettingActivity.this, "user/unbindThirdAccount", map, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String json) {
                dialogCancel();
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("code")) {
                        if (jo.getInt("code") == 0) {
                            // Any type other than "wx" is handled as Weibo.
                            if (type.equals("wx")) {
                                tv_is_bindwx.setText("去绑定");
                                tv_weixin.setText("未绑定");

                            } else {
                                tv_is_bindwb.setText("去绑定");
                                tv_weibo.setText("未绑定");
                            }
                            UIUtils.showToast("解除绑定成功");
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                System.out.println("json====" + json);
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();

                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });
    }

    /**
     * Registers the third-party identity with the server. On code 0 the action label switches to
     * "解除绑定" and the nickname replaces the status text, matching what loaddata shows on the next
     * resume.
     */
    private void bindThirdAccount(final String type, final String open_id, final String nickname) {
        showDialog("授权中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("nickname", nickname);
        map.put("open_id", open_id);
        HttpManager.RequestByGet(AccountSettingActivity.this, "user/bindThirdAccount", map, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String json) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), "授权成功");
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("code")) {
                        if (jo.getInt("code") == 0) {
                            if (type.equals("wx")) {
                                tv_is_bindwx.setText("解除绑定");
                                tv_weixin.setText(nickname);

                            } else {
                                tv_is_bindwb.setText("解除绑定");
                                tv_weibo.setText(nickname);
                            }
                            UIUtils.showToast("绑定成功");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("json====" + json);
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });
    }

    /**
     * Receives the result of getPlatformInfo. The id key is chosen from the type field, not from
     * the platform argument, and the id is passed with the "name" value to bindThirdAccount.
     * Errors and cancellation only show a toast and leave the labels unchanged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Toast.makeText(getApplicationContext(), "成功了", Toast.LENGTH_LONG).show();

            // WeChat accounts are identified by unionid, Weibo by uid
            String open_id = "";
            if ("wx".equals(type)) {
                open_id = data.get("unionid");
            } else {
                open_id = data.get("uid");
            }
            bindThirdAccount(type, open_id, data.get("name"));

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Runs from onResume, so it repeats on first display and after returning from AuthSmsActivity
     * or the authorization screen. A null bean or null data leaves the views as they were. An
     * empty open id for a platform is shown as unbound, and any other value shows that platform's
     * nickname.
     */
    private void loaddata() {

        HttpManager.RequestByGet(AccountSettingActivity.this, "user/bindAccountList",
                new HashMap<>(), new OkHttpUtil.HttpCallBack() {

                    @Override
                    public void onSuccss(String json) {
                        MyLogUtils.info("result:" + json);
                        BindAccountBean bean = new Gson().fromJson(json, BindAccountBean.class);
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        tv_phone.setText(bean.getData().getMobile());
                        if (TextUtils.isEmpty(bean.getData().getWx_open_id())) {
                            tv_weixin.setText("未绑定");
                            tv_is_bindwx.setText("去绑定");
                        } else {
                            tv_weixin.setText(bean.getData().getWx_nickname());
                            tv_is_bindwx.setText("解除绑定");
                        }
                        if (TextUtils.isEmpty(bean.getData().getWb_open_id())) {
                            tv_weibo.setText("未绑定");
                            tv_is_bindwb.setText("去绑定");
                        } else {
                            tv_weibo.setText(bean.getData().getWb_nickname());
                            tv_is_bindwb.setText("解除绑定");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        MyToastUtils.showShortToast(getApplicationContext(), error);
                    }
                });
    }

    /**
     * Builds a custom confirmation dialog. setContentView is called after show() so the custom
     * layout replaces the content AlertDialog installs when it is first shown. The message text
     * depends on type, and only the OK button triggers the unbind request.
     */
    private void showBindDialog(final String type) {
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(
                AccountSettingActivity.this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_un_bind);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        window.setLayout(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        LinearLayout ll_ok = (LinearLayout) window.findViewById(R.id.ll_ok);
        LinearLayout ll_cancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
        TextView tvMsg = (TextView) window.findViewById(R.id.tvMsg);
        if ("wx".equals(type)) {
            tvMsg.setText("解除绑定后，您将不能使用微信登陆本账户");
        } else {
            tvMsg.setText("解除绑定后，您将不能使用微博登陆本账户");
        }
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the request starts, and unbindThirdAccount then
                // shows its own progress dialog.
                dialog.dismiss();
                unbindThirdAccount(type);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loaddata();
    }

    /**
     * Passing the result to UMShareAPI lets the SDK finish the authorization started by
     * getPlatformInfo and invoke authListener; without it, binding would not continue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
