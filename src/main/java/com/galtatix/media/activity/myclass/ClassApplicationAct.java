/*
 * Lets a teacher enter personal details and a course introduction, then submits them in two
 * chained requests. Each onResume reloads the stored application record and shows its login value
 * in the phone field. Pressing save checks the four inputs in order and posts name, email and
 * workplace to the user-info endpoint. Only when that reply carries code 0 is the course
 * introduction sent to the application save endpoint. The progress dialog opened before the first
 * request is closed by whichever callback ends the chain, and a successful save also closes
 * StartClassAct and this screen.
 */
package com.galtatix.media.activity.myclass;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.UserClassBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请开课-教师申请-个人信息
 */

public class ClassApplicationAct extends BaseActivity {
    @BindView(R.id.tvName)
    EditText tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    EditText tvEmail;
    @BindView(R.id.tvGzdw)
    EditText tvGzdw;
    @BindView(R.id.tvClass)
    EditText tvClass;
    private String nickName;
    private String email;
    private String work;
    private String myClass;
    private UserClassBean userClassBean;

    @Override
    protected int initLayoutRes() {
        return R.layout.act_class_application;
    }

    @Override
    protected void initData() {
        findViewById(R.id.navigation_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initData refreshes the phone field each time the screen
        // returns to the foreground.
        getData();
    }

    @OnClick({R.id.llName, R.id.llEmail, R.id.llGzdw, R.id.llClass, R.id.tvSave})
    void onClick(View v) {
        // Only tvSave has a case; clicks on the four row layouts reach this method but match
        // nothing and return with no effect.
        switch (v.getId()) {
            case R.id.tvSave:
                nickName = tvName.getText().toString().trim();
                email = tvEmail.getText().toString().trim();
                work = tvGzdw.getText().toString().trim();
                myClass = tvClass.getText().toString().trim();
                // Checks run in the order name, email, workplace, course text. Input is trimmed
                // first, so spaces alone count as empty. The first empty field shows a prompt,
                // takes focus and stops the save; for example, a blank email with a filled name
                // never gets as far as the workplace check.
                if (TextUtils.isEmpty(nickName)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入姓名");
                    tvName.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入电子邮箱");
                    tvEmail.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(work)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入工作单位");
                    tvGzdw.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(myClass)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入课程介绍");
                    tvClass.requestFocus();
                    return;
                }
                // The course text is not among these params; it stays in myClass, and doUserInfo's
                // callback later sends it through saveData.
                AjaxParams params=new AjaxParams();
                params.put("full_name",nickName);
                params.put("user_email",email);
                params.put("unit_address",work);

                doUserInfo(params);
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        HttpManager.RequestByGet(this, "applyclass/detail", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String msg) {
                MyLogUtils.info(msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The record sits at data.info; a reply missing either object throws
                    // JSONException, which is only logged, and the phone field keeps its previous
                    // text.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    userClassBean = GsonUtil.fromJson(info.toString(), UserClassBean.class);
                    tvPhone.setText(userClassBean.getUser_login());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 保存课程介绍
     */
    private void saveData(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        HttpManager.RequestByGet(this, "applyclass/save", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String msg) {
                // No dialog is opened in this method: it runs only from doUserInfo's callback, so
                // it dismisses the dialog opened there.
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), "提交成功");
                // Also closes the earlier StartClassAct screen, so the user does not land back on
                // it after submitting.
                AppManager.getAppManager().finishActivity(StartClassAct.class);
                finish();
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(),error);
            }
        });
    }

    /**
     * 提交数据
     *
     */
    private void doUserInfo(AjaxParams params) {
        MyLogUtils.info("输入参数："+ GsonUtil.toJson(params));
        showDialog("数据保存中...");
        HttpManager.RequestUpload(this, "user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject data) {
                // A reply without a code key, or one whose code cannot be read as an int, takes
                // neither branch below.
                if (data.has("code")) {
                    try {
                        int code = data.getInt("code");
                        if (code == 0) {
                            saveData(myClass);
                        } else {
                            dialogCancel();
                            MyToastUtils.showShortToast(getApplicationContext(),"保存失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
