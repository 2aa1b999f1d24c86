/*
 * Shows a first-time choice of work-unit type, "医院" or "其他", apparently as a step in a
 * registration flow. A tap highlights the option through _SwitchTab and posts it as hospital_type
 * to "user/doUserInfo". On success, the activity registers itself with AppManager and opens
 * HospitalActivity for "医院" or ActEditActivity for anything else, both with "init"="Create". The
 * toolbar back arrow is hidden, and the back key sends the user to MainActivity instead of
 * returning.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class WorkUnitCreateActivity extends BaseActivity {

    private RelativeLayout mUnitHospitalBox;
    private ImageView mUnitHospitalIcon;
    private TextView mUnitHospitalText;

    private RelativeLayout mUnitOtherBox;
    private ImageView mUnitOtherIcon;
    private TextView mUnitOtherText;

    /**
     * Holds the save request. It is disposed, not just cleared, in onDestroy.
     */
    private final CompositeDisposable _ObservableRequest = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_work_unit;
    }

    @Override
    protected void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(this);
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolbar);
        // Hides the toolbar back arrow, so the only way out is the back key that onKeyDown
        // intercepts.
        findViewById(R.id.toolback).setVisibility(View.GONE);
        mUnitHospitalBox = (RelativeLayout) findViewById(R.id.unit_hospital_box);
        mUnitHospitalIcon = (ImageView) findViewById(R.id.unit_hospital_icon);
        mUnitHospitalText = (TextView) findViewById(R.id.unit_hospital_text);

        mUnitOtherBox = (RelativeLayout) findViewById(R.id.unit_other_box);
        mUnitOtherIcon = (ImageView) findViewById(R.id.unit_other_icon);
        mUnitOtherText = (TextView) findViewById(R.id.unit_other_text);

        mUnitHospitalBox.setOnClickListener(mOnClick);
        mUnitOtherBox.setOnClickListener(mOnClick);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        // dispose() is final: any later add() to this container would be disposed immediately.
        _ObservableRequest.dispose();
        super.onDestroy();
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.unit_hospital_box:
                    // The highlight changes before the request starts, so the choice is visible
                    // while loading, and it stays even if the request fails.
                    _SwitchTab("医院");
                    SaveAndJump("医院");
                    break;
                case R.id.unit_other_box:
                    _SwitchTab("其他");
                    SaveAndJump("其他");
                    break;
            }
        }
    };

    /**
     * The matching option gets the "select" background and icon with #1495EB text, and the other
     * is reset to "normal" with black text. A null, empty or unknown type leaves both options as
     * they are.
     */
    public void _SwitchTab(String type) {
        if (!TextUtils.isEmpty(type) && type.equals("医院")) {
            mUnitHospitalBox.setBackgroundResource(R.drawable.shape_unit_back_select);
            mUnitHospitalIcon.setBackgroundResource(R.mipmap.unit_hospital_select);
            mUnitHospitalText.setTextColor(Color.parseColor("#1495EB"));

            mUnitOtherBox.setBackgroundResource(R.drawable.shape_unit_back_normal);
            mUnitOtherIcon.setBackgroundResource(R.mipmap.unit_other_normal);
            mUnitOtherText.setTextColor(Color.parseColor("#000000"));
        } else if (!TextUtils.isEmpty(type) && type.equals("其他")) {
            mUnitOtherBox.setBackgroundResource(R.drawable.shape_unit_back_select);
            mUnitOtherIcon.setBackgroundResource(R.mipmap.unit_other_select);
            mUnitOtherText.setTextColor(Color.parseColor("#1495EB"));

            mUnitHospitalBox.setBackgroundResource(R.drawable.shape_unit_back_normal);
            mUnitHospitalIcon.setBackgroundResource(R.mipmap.unit_hospital_normal);
            mUnitHospitalText.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Shows a non-cancelable loading dialog, sends the chosen type, and navigates only after the
     * server confirms. This activity is not finished here, so it stays on the back stack.
     */
    public void SaveAndJump(final String type) {
        LoadingDialog.with(mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hospital_type", type);
        Observable<JSONObject> mObservable = GaltaTixModel.GaltaTix_Post("user/doUserInfo", params);
        _ObservableRequest.add(mObservable.subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Registers this activity with AppManager's hospital group before navigating.
                AppManager.Instance().addHospitalActivity(WorkUnitCreateActivity.this);
                LoadingDialog.with(mContext).dismiss();
                Intent _Intent = new Intent();
                // "init"="Create" marks the create path; WorkUnitUpdateActivity opens the same
                // screens without it.
                _Intent.putExtra("init","Create");
                if (type.equals("医院")) {
                    _Intent.setClass(mContext, HospitalActivity.class);
                } else {
                    _Intent.setClass(mContext, ActEditActivity.class);
                    _Intent.putExtra("EDIT_TYPE", "unit_address");
                }
                startActivity(_Intent);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // On error only the dialog closes. The user stays here and can tap again to retry.
                LoadingDialog.with(mContext).dismiss();
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    /**
     * 重写返回键逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainActivity, asks AppManager to finish the register-group activities, and
        // finishes this one. It still falls through to super for back and for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iLogger.INSTANCE.e("---->结束填写信息跳转到主页面");
            Intent _Intent = new Intent();
            _Intent.setClass(mContext, MainActivity.class);
            startActivity(_Intent);
            AppManager.Instance().finishRegisterActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
