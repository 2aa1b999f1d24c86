/*
 * Lets the user change an existing work-unit type, reusing the layout and highlight logic of
 * WorkUnitCreateActivity. The current type comes from the "workUnit" extra and is highlighted on
 * open. Tapping the already-selected type simply closes the screen. Tapping the other type
 * highlights it, posts it to "user/doUserInfo", and on success opens the follow-up screen for
 * result with request code 1004.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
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

public class WorkUnitUpdateActivity extends BaseSwipeActivity {

    private RelativeLayout mUnitHospitalBox;
    private ImageView mUnitHospitalIcon;
    private TextView mUnitHospitalText;

    private RelativeLayout mUnitOtherBox;
    private ImageView mUnitOtherIcon;
    private TextView mUnitOtherText;

    /**
     * Type the screen was opened with. It decides whether a tap closes the screen or saves the new
     * choice.
     */
    private String mWorkUnit;

    private final CompositeDisposable mRequestDisposables = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_work_unit;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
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
        // If the extra is absent this is null, and _SwitchTab then highlights neither option.
        mWorkUnit = this.getIntent().getStringExtra("workUnit");
        _SwitchTab(mWorkUnit);
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        // Clears pending save subscriptions so a late response cannot start a new activity after
        // this one is destroyed.
        mRequestDisposables.clear();
        super.onDestroy();
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.unit_hospital_box:
                    // Re-selecting the current type makes no request; the screen just closes.
                    if (!TextUtils.isEmpty(mWorkUnit) && mWorkUnit.equals("医院")) {
                        finish();
                    } else {
                        _SwitchTab("医院");
                        SaveAndJump("医院");
                    }
                    break;
                case R.id.unit_other_box:
                    if (!TextUtils.isEmpty(mWorkUnit) && mWorkUnit.equals("其他")) {
                        finish();
                    } else {
                        _SwitchTab("其他");
                        SaveAndJump("其他");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same highlight rules as in WorkUnitCreateActivity: the matched option turns blue and the
     * other turns normal. Null or unknown values change nothing.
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
     * Same request as in the create flow, but it opens the next screen for result and without the
     * "init" flag.
     */
    public void SaveAndJump(final String type) {
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hospital_type", type);
        Observable<JSONObject> mObservable = GaltaTixModel.GaltaTix_Post("user/doUserInfo", params);
        mRequestDisposables.add(mObservable.subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Registers with AppManager's hospital group before navigating, as the create flow
                // does.
                AppManager.Instance().addHospitalActivity(WorkUnitUpdateActivity.this);
                LoadingDialog.with(_mContext).dismiss();
                Intent _Intent = new Intent();
                if (type.equals("医院")) {
                    _Intent.setClass(_mContext, HospitalActivity.class);
                } else {
                    _Intent.setClass(_mContext, ActEditActivity.class);
                    _Intent.putExtra("EDIT_TYPE", "unit_address");
                }
                // Request code 1004 identifies this launch when a result comes back.
                startActivityForResult(_Intent, 1004);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // On error only the dialog closes. The new highlight stays, although the server
                // was not updated.
                LoadingDialog.with(_mContext).dismiss();
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

}
