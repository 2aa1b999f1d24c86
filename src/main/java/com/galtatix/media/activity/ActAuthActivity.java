/*
 * Collects a real name, an email and a doctor-card or work-card photo, then submits them for
 * review. The upload row opens SelectDailog, which starts one of two upload pages for a result,
 * and onActivityResult stores the returned image paths by request code. The submit listener checks
 * the name, the email format and the card paths, then passes a parameter map to
 * ActAuthPresenter.Save_AuthInfo. On _SaveSuccess the page finishes and posts a MineEvent, and
 * showLoading and missLoading wrap the request in a loading dialog.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.contract.ActAuthContract;
import com.galtatix.media.presenter.ActAuthPresenter;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.widget.dialog.SelectDailog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 提交真实信息页面
 */
public class ActAuthActivity extends BaseSwipeActivity implements ActAuthContract.View {
    private EditText idcard_name;
    private EditText user_email;
    private TextView submit;

    // 上传工作证和医师证
    private LinearLayout upload_wordcard;
    private TextView upload_wordcard_text;
    private ActAuthContract.Presenter mPresenter;
    // 上传返回的证件图片路径
    private String idCardPathFront;
    private String idCardPathBack;
    private String doctorCardPathFront;
    private String doctorCardPathBack;
    /**
     * The work card has only a front image, so this single path is enough to submit.
     */
    private String workCardPathFront;

    @Override
    protected int initLayout() {
        return R.layout.activity_act_auth;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
        mPresenter = new ActAuthPresenter();
        mPresenter.attachView(this);

        idcard_name = (EditText) findViewById(R.id.idcard_name);
        user_email = (EditText) findViewById(R.id.user_email);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(_SubmitListener());

        // 上传工作证或医师证部分
        upload_wordcard = (LinearLayout) findViewById(R.id.upload_wordcard);
        upload_wordcard.setOnClickListener(mOnJumpListener);
        upload_wordcard_text = (TextView) findViewById(R.id.upload_wordcard_text);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        iLogger.INSTANCE.e("---->" + requestCode);
        iLogger.INSTANCE.e("---->" + resultCode);
        // A null intent leaves the stored paths unchanged. resultCode is logged but not checked.
        if (data != null) {
            switch (requestCode) {
                //===========医师证上传==========
                case 7788:
                    doctorCardPathFront = data.getStringExtra("frontPath");
                    doctorCardPathBack = data.getStringExtra("backPath");
                    // The paths are stored even when one of them is empty, so the submit check
                    // still catches a missing side.
                    if (!TextUtils.isEmpty(doctorCardPathFront) && !TextUtils.isEmpty(doctorCardPathBack)) {
                        upload_wordcard_text.setText("已上传");
                        upload_wordcard_text.setTextColor(Color.parseColor("#1495EB"));
                    }
                    break;
                //===========工作证上传==========
                case 8899:
                    workCardPathFront = data.getStringExtra("frontPath");
                    if (!TextUtils.isEmpty(workCardPathFront)) {
                        upload_wordcard_text.setText("已上传");
                        upload_wordcard_text.setTextColor(Color.parseColor("#1495EB"));
                    }
                    break;
            }
        }
    }

    private View.OnClickListener _SubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = idcard_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    iToaster.INSTANCE.showShort("请输入您的真实姓名");
                } else {
                    String email = user_email.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        iToaster.INSTANCE.showShort("请输入您的邮箱");
                    } else if (!ValidatorUtil.isEmail(email)) {
                        iToaster.INSTANCE.showShort("邮箱格式不正确");
                    } else {
                        // isWork is true whenever a work card front exists, so the work card wins
                        // if both kinds have been uploaded.
                        boolean isWork = true;
                        if (TextUtils.isEmpty(workCardPathFront)) {
                            isWork = false;
                        }

                        // Without a work card, both doctor card sides are required; for example,
                        // having only the doctor front path shows this toast.
                        if (!isWork && (TextUtils.isEmpty(doctorCardPathBack) || TextUtils.isEmpty(doctorCardPathFront))) {
                            iToaster.INSTANCE.showShort("请上传工作证或医师证照片");
                        } else {
                            HashMap<String, Object> mParams = new HashMap<>();
                            mParams.put("name", name);
                            mParams.put("email", email);
                            // The identity card fields are always sent as empty strings.
                            mParams.put("idCard", "");
                            mParams.put("front_identify_card", "");
                            mParams.put("back_identify_card", "");
                            // Only one kind of card goes into the map: the work card front key, or
                            // both doctor card keys.
                            if (isWork) {
                                mParams.put("front_work_card", workCardPathFront);
                            } else {
                                mParams.put("front_doctor_card", doctorCardPathFront);
                                mParams.put("back_doctor_card", doctorCardPathBack);
                            }
                            iLogger.INSTANCE.d(mParams.toString());
                            mPresenter.Save_AuthInfo(mParams);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void _SaveSuccess(JSONObject result) {
        iLogger.INSTANCE.e(result.toString());
        iToaster.INSTANCE.showShort("信息已提交，等待审核");
        finish();
        // Posted after finish so that subscribers on the default EventBus receive a MineEvent
        // carrying "消息".
        EventBus.getDefault().post(new MineEvent("消息"));
    }

    @Override
    public void showLoading() {
        // setCanceled(false) is passed so the dialog stays up until missLoading dismisses it.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }

    /**
     * 上传工作证或医师证监听
     */
    private View.OnClickListener mOnJumpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.upload_wordcard:
                    SelectDailog._GetInstance(_mActivity)
                            .initView()
                            .initClickListener(new SelectDailog.SelectDialogClickListener() {
                                @Override
                                public void onJumpUploadDoctor() {
                                    Intent intent = new Intent();
                                    intent.setClass(_mContext, UploadDoctorCardActivity.class);
                                    // The request codes 7788 and 8899 must match the cases in
                                    // onActivityResult, or the returned paths are ignored.
                                    startActivityForResult(intent, 7788);
                                }

                                @Override
                                public void onJumpUploadWork() {
                                    Intent intent = new Intent();
                                    intent.setClass(_mContext, UploadWorkCardActivity.class);
                                    startActivityForResult(intent, 8899);
                                }
                            }).show();
                    break;
            }
        }
    };
}
