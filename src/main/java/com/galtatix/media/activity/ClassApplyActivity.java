/*
 * Shows the course-opening application form. The presenter is attached in initView, initData asks
 * it for the user's profile, and Show_UserInfo prefills name, phone, email and work address from
 * the result's info object. Tapping submit runs _CheckParams, which passes the five trimmed fields
 * to the presenter only when every check passes. _Finish then shows a success toast and closes the
 * screen.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.contract.ClassApplyContract;
import com.galtatix.media.presenter.ClassApplyPresenter;
import com.galtatix.media.utils.ValidatorUtil;

public class ClassApplyActivity extends BaseSwipeActivity implements ClassApplyContract.View {
    private ClassApplyPresenter mPresenter;
    private EditText apply_name, apply_phone, apply_email, apply_workadres, apply_info;
    private TextView apply_submit;

    @Override
    protected int initLayout() {
        return R.layout.activity_class_apply;
    }

    @Override
    protected void initView() {
        _initToolbar("开课申请表");
        mPresenter = new ClassApplyPresenter();
        // Registers this screen as the contract View the presenter reports to.
        mPresenter.attachView(this);
        apply_name = (EditText) findViewById(R.id.apply_name);
        apply_phone = (EditText) findViewById(R.id.apply_phone);
        apply_email = (EditText) findViewById(R.id.apply_email);
        apply_workadres = (EditText) findViewById(R.id.apply_workadres);
        apply_info = (EditText) findViewById(R.id.apply_info);
        apply_submit = (TextView) findViewById(R.id.apply_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_UserInfo();
        apply_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _CheckParams();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void Show_UserInfo(JSONObject result) {
        // The phone field is filled from user_login, and the course description is left for the
        // user to write. A missing info object would make the getString calls fail here.
        JSONObject info = result.getJSONObject("info");
        apply_name.setText(info.getString("full_name"));
        apply_phone.setText(info.getString("user_login"));
        apply_email.setText(info.getString("user_email"));
        apply_workadres.setText(info.getString("unit_address"));
    }

    @Override
    public void _Finish(JSONObject result) {
        iToaster.INSTANCE.showShort("开课申请提交成功");
        finish();
    }

    /**
     * The checks run in a fixed order, and only the first failure is shown as a toast. Name,
     * phone, work address and description only need to be non-empty after trimming. The email must
     * pass ValidatorUtil.isEmail.
     */
    private void _CheckParams() {
        String name = apply_name.getText().toString().trim();
        String phone = apply_phone.getText().toString().trim();
        String email = apply_email.getText().toString().trim();
        String workadres = apply_workadres.getText().toString().trim();
        String info = apply_info.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            iToaster.INSTANCE.showShort("请填写姓名");
        } else if (TextUtils.isEmpty(phone)) {
            iToaster.INSTANCE.showShort("请填写手机号");
        } else if (!ValidatorUtil.isEmail(email)) {
            iToaster.INSTANCE.showShort("邮箱格式不正确");
        } else if (TextUtils.isEmpty(workadres)) {
            iToaster.INSTANCE.showShort("请填写工作地址");
        } else if (TextUtils.isEmpty(info)) {
            iToaster.INSTANCE.showShort("请填写课程介绍");
        } else {
            mPresenter.Submit_ApplyInfo(name, phone, email, workadres, info);
        }
    }

}
