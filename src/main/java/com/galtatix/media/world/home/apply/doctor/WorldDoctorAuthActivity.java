/*
 * Collects a doctor's identity details and certificate photos, uploads each photo right after it
 * is taken, and submits the form before moving to the project step. Tapping one of five image
 * slots records the slot in photoType and opens the camera. The camera result is uploaded through
 * WorldDoctorAuthPresenter, which calls showUpLoadDoctorAuthImage to store the returned upload URL
 * and show the photo in that slot. The doctor-card / work-card toggle decides which certificate
 * URLs are required and sent. On "next", saveDoctorAuthData validates the fields and stored URLs,
 * the presenter posts them, and showSaveDoctorAuthInfo opens WorldProjectAuthActivity with the
 * extras this screen received.
 */
package com.galtatix.media.world.home.apply.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.apply.WorldApplyBean;
import com.galtatix.media.world.home.apply.project.WorldProjectAuthActivity;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 医生资质认证
 */
public class WorldDoctorAuthActivity extends BaseSwipeActivity implements WorldDoctorAuthContract.View {
    private NestedScrollView mScrollView;
    /**
     * 返回按钮
     */
    private ImageButton mBackButton;
    /**
     * 下一步按钮
     */
    private Button mNextButton;
    /******************医生身份信息****************/
    private TextView cardLeftTextView, cardRightTextView;
    /**
     * The card* views form the two doctor-card slots: the left one is photoType 2 and the right
     * one is photoType 3. Their image and text placeholders are hidden once an uploaded photo is
     * shown.
     */
    private ImageView cardLeftImageView, cardRightImageView;
    private LinearLayout cardLeftLayout, cardRightLayout;

    /**
     * 身份证
     */
    private LinearLayout idCardLeftLayout, idCardRightLayout;
    /**
     * The idCard* views form the two ID card slots: the left one is photoType 0 and the right one
     * is photoType 1.
     */
    private ImageView idCardLeftImageView, idCardRightImageView;
    private TextView idCardLeftTextView, idCardRightTextView;
    /****************输入框*****************/
    private EditText mNameEditText, mEmailEditText, mIdCardEditText;

    /**
     * These are the two certificate sections. Each tap handled by changeCardClick shows one of
     * them and hides the other.
     */
    private LinearLayout jobLayout, doctorLayout;
    /**
     * The jobLeft* views form the single work-card slot, photoType 4.
     */
    private LinearLayout jobLeftLayout;
    private TextView jobTextView;
    private ImageView jobImageView;
    /**
     * 选择医生证 工作证
     */
    private ImageButton doctorCardButton, jobCardButton;
    /**
     * Created and attached in initView. Every photo upload and the final save go through it, and
     * it reports back through the WorldDoctorAuthContract.View methods in this class.
     */
    private WorldDoctorAuthPresenter mPresenter;
    /**
     * Read from the intent extras in initData and forwarded unchanged to the next screen. It is
     * null if the extra was not supplied.
     */
    private WorldApplyBean applyItem;
    private WorldHomeSelectedEntity homeItem;
    // 图片的地址
    private String idCardInfoImageUrl, idCardNationImageUrl, doctorFontImageUrl, doctorBackImageUrl, workFontImageUrl;
    /**
     * Which image slot the next camera result belongs to: 0 ID card portrait side, 1 ID card
     * emblem side, 2 doctor card, 3 doctor card qualification page, 4 work card. It is set on
     * every tap before the camera opens and passed along with each upload.
     */
    private int photoType = 0;
    /** 选择的是医生证还是工作证
     *  if is true : 工作证
     *  else : 医生证
     */
    private boolean isJobCard = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_world_doctor_auth;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        // The presenter is created and given this activity as its view before any listener is
        // registered, so every click path that reaches it has a view to report to.
        mPresenter = new WorldDoctorAuthPresenter();
        mPresenter.attachView(this);

        mScrollView = findViewById(R.id.doctor_auth_scrollview);
        mBackButton = findViewById(R.id.doctor_auth_back_button);
        mNextButton = findViewById(R.id.doctor_auth_next_button);
        mBackButton.setOnClickListener(onClick);
        mNextButton.setOnClickListener(onClick);

        jobLayout = findViewById(R.id.doctor_auth_work_layout);
        doctorLayout = findViewById(R.id.doctor_auth_doctor_layout);

        jobLeftLayout = findViewById(R.id.doctor_auth_card_work_layout);
        jobTextView = findViewById(R.id.doctor_auth_card_work_textview);
        jobImageView = findViewById(R.id.doctor_auth_card_work_imageview);

        cardLeftTextView = findViewById(R.id.doctor_auth_card_left_textview);
        cardRightTextView = findViewById(R.id.doctor_auth_card_right_textview);
        cardRightImageView = findViewById(R.id.doctor_auth_card_right_imageview);
        cardLeftImageView = findViewById(R.id.doctor_auth_card_left_imageview);

        // 证件类型选择按钮
        doctorCardButton = findViewById(R.id.doctor_auth_doctor_card_button);
        jobCardButton = findViewById(R.id.doctor_auth_job_card_button);

        cardLeftLayout = findViewById(R.id.doctor_auth_card_left_layout);
        cardRightLayout = findViewById(R.id.doctor_auth_card_right_layout);

        idCardLeftLayout = findViewById(R.id.doctor_auth_id_card_left_layout);
        idCardRightLayout = findViewById(R.id.doctor_auth_id_card_right_layout);

        idCardLeftImageView = findViewById(R.id.doctor_auth_id_card_left_imageview);
        idCardRightImageView = findViewById(R.id.doctor_auth_id_card_right_imageview);
        idCardLeftTextView = findViewById(R.id.doctor_auth_id_card_left_textview);
        idCardRightTextView = findViewById(R.id.doctor_auth_id_card_right_textview);

        // 图片选择点击事件
        cardLeftLayout.setOnClickListener(chooseImageOnClick);
        cardRightLayout.setOnClickListener(chooseImageOnClick);
        idCardRightLayout.setOnClickListener(chooseImageOnClick);
        idCardLeftLayout.setOnClickListener(chooseImageOnClick);
        // All five slots share one listener, which tells them apart by view id.
        jobLeftLayout.setOnClickListener(chooseImageOnClick);

        mNameEditText = findViewById(R.id.form_require_name_content);
        mEmailEditText = findViewById(R.id.form_require_mail_content);
        mIdCardEditText = findViewById(R.id.form_require_idCard_content);

        // Both toggle buttons share changeCardClick, which compares the clicked view's id with
        // doctorCardButton.
        doctorCardButton.setOnClickListener(changeCardClick);
        jobCardButton.setOnClickListener(changeCardClick);

        //滑动隐藏键盘
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mScrollView != null) {
                    KeybordUtil.hideSoftInput(mScrollView,_mActivity);
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 返回与下一步的点击事件
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeybordUtil.hideSoftInput(_mActivity);
            switch (v.getId()) {
                case R.id.doctor_auth_back_button:        // 返回按钮
                    KeybordUtil.hideSoftInput(_mActivity);
                    onBackPressed();
                    break;
                case R.id.doctor_auth_next_button:        // 下一步按钮
                    // Validation and submission happen only here. Before this, the only network
                    // traffic is the per-photo uploads.
                    saveDoctorAuthData();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 选择照片
     */
    public View.OnClickListener chooseImageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // photoType must be set before the camera opens, because the photo arrives later in
            // onActivityResult, which reads this field to tag the upload.
            switch (v.getId()) {
                case R.id.doctor_auth_id_card_left_layout:  // 身份证头像面
                    photoType = 0;
                    break;
                case R.id.doctor_auth_id_card_right_layout: // 身份证国徽面
                    photoType = 1;
                    break;
                case R.id.doctor_auth_card_left_layout: // 医生证
                    photoType = 2;
                    break;
                case R.id.doctor_auth_card_right_layout: //医生证资质
                    photoType = 3;
                    break;
                case R.id.doctor_auth_card_work_layout: // 工作证
                    photoType = 4;
                    break;
                // An unknown id keeps the previous photoType but still opens the camera.
                default:
                    break;
            }
            takePhoto();
        }
    };

    /**
     * 照相
     */
    protected void takePhoto() {
        // 设置类型为图片
        PictureSelector
                .create(_mActivity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(909);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture is ignored: no upload starts and the slot keeps whatever
        // it showed before.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                // 909 matches the request code passed to forResult in takePhoto, so only camera
                // results reach the upload.
                case 909: //拍照回调
                    // obtainMultipleResult reads the media list that PictureSelector put into the
                    // result intent.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each returned item starts its own upload, tagged with the current photoType.
                    // The compressed copy is sent, since takePhoto turns compression on.
                    for (LocalMedia localMedia : selectList) {
                        String path = localMedia.getCompressPath();
                        File file = new File(path);
                        // 请求网络上传照片
                        mPresenter.upLoadDoctorAuthImage(photoType, new HashMap<String, Object>(), file);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are read only so they can be forwarded in showSaveDoctorAuthInfo; this
        // screen does not inspect them.
        applyItem = (WorldApplyBean) getIntent().getSerializableExtra("item");
        homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showDoctorAuthInfo(WorldDoctorAuthBean doctorAuthBean) {

    }

    /**
     * 显示照片
     * @param type
     * @param file
     * @param result
     */
    @Override
    public void showUpLoadDoctorAuthImage(int type, File file, JSONObject result) {
        // Runs after a successful upload. Glide decodes the local file that was just sent, not the
        // returned URL, and onResourceReady delivers the bitmap once it is ready.
        Glide.with(_mActivity)
                .asBitmap()
                .load(file)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(resource);
                        // The slot is chosen from the type argument that was passed along with the
                        // upload, not from the current photoType field.
                        switch (type) {
                            // Each case records the server's upload_url for its slot, then
                            // replaces the placeholder icon and text with the photo as the layout
                            // background. Both steps happen only when the bitmap is ready.
                            case 0:
                                // This stored URL is what lets saveDoctorAuthData pass the photo
                                // check. For example, type 0 fills idCardInfoImageUrl, and
                                // together with idCardNationImageUrl from type 1 this satisfies
                                // the ID card test.
                                idCardInfoImageUrl = result.getString("upload_url");
                                idCardLeftLayout.setBackground(drawable);
                                idCardLeftImageView.setVisibility(View.GONE);
                                idCardLeftTextView.setVisibility(View.GONE);
                                break;
                            case 1:
                                idCardNationImageUrl = result.getString("upload_url");
                                idCardRightLayout.setBackground(drawable);
                                idCardRightImageView.setVisibility(View.GONE);
                                idCardRightTextView.setVisibility(View.GONE);
                                break;
                            case 2:
                                doctorFontImageUrl = result.getString("upload_url");
                                cardLeftLayout.setBackground(drawable);
                                cardLeftImageView.setVisibility(View.GONE);
                                cardLeftTextView.setVisibility(View.GONE);
                                break;
                            case 3:
                                doctorBackImageUrl = result.getString("upload_url");
                                cardRightLayout.setBackground(drawable);
                                cardRightImageView.setVisibility(View.GONE);
                                cardRightTextView.setVisibility(View.GONE);
                                break;
                            case 4:
                                workFontImageUrl = result.getString("upload_url");
                                jobLeftLayout.setBackground(drawable);
                                jobImageView.setVisibility(View.GONE);
                                jobTextView.setVisibility(View.GONE);
                                break;
                            // Any other type changes neither the stored URLs nor the views.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 切换医生证 / 工作证
     */
    public View.OnClickListener changeCardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only these two buttons use this listener, so any click that is not on
            // doctorCardButton is treated as the work-card button.
            if (v.getId() == doctorCardButton.getId()) {
                isJobCard = false;
                // The radio images are looked up by name at runtime in the app's mipmap resources.
                doctorCardButton.setImageResource(getResources().getIdentifier("world_auth_raion_selected", "mipmap", _mContext.getPackageName()));
                jobCardButton.setImageResource(getResources().getIdentifier("world_auth_raion_unselected", "mipmap", _mContext.getPackageName()));
                // Switching does not clear the URLs stored for the hidden set. saveDoctorAuthData
                // checks and sends only the set chosen by isJobCard.
                doctorLayout.setVisibility(View.VISIBLE);
                jobLayout.setVisibility(View.GONE);
            } else {
                isJobCard = true;
                jobCardButton.setImageResource(getResources().getIdentifier("world_auth_raion_selected", "mipmap", _mContext.getPackageName()));
                doctorCardButton.setImageResource(getResources().getIdentifier("world_auth_raion_unselected", "mipmap", _mContext.getPackageName()));
                jobLayout.setVisibility(View.VISIBLE);
                doctorLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     *  校验并保存认证信息
     */
    private void saveDoctorAuthData() {

        // Checks run in a fixed order and stop at the first failure with a toast: name, email
        // present, email format, ID number present, ID number format, both ID card photos, then
        // certificate photos. For example, a complete form with only the ID card portrait side
        // uploaded stops at the ID card photo check.
        if (TextUtils.isEmpty(mNameEditText.getText())) {
            WorldToastUtils.showShort("请输入您的真实姓名");
            return;
        }

        if (TextUtils.isEmpty(mEmailEditText.getText())) {
            WorldToastUtils.showShort("请输入您的邮箱");
            return;
        }

        // The emptiness test runs first, so an empty email and a malformed one get different
        // messages.
        if (!ValidatorUtil.isEmail(mEmailEditText.getText().toString())) {
            WorldToastUtils.showShort("邮箱格式不正确");
            return;
        }

        if (TextUtils.isEmpty(mIdCardEditText.getText())) {
            WorldToastUtils.showShort("请输入身份证");
            return;
        }

        if (!ValidatorUtil.isIDCard(mIdCardEditText.getText().toString())) {
            WorldToastUtils.showShort("身份证格式不正确");
            return;
        }

        if (TextUtils.isEmpty(idCardInfoImageUrl) || TextUtils.isEmpty(idCardNationImageUrl)) {
            WorldToastUtils.showShort("请选择身份证");
            return;
        }

        // When isJobCard is true, only the work-card photo is needed; otherwise both doctor-card
        // photos are needed.
        if (isJobCard) {
            if (TextUtils.isEmpty(workFontImageUrl)) {
                WorldToastUtils.showShort("请选择工作证");
                return;
            }
        } else {
            if (TextUtils.isEmpty(doctorBackImageUrl) || TextUtils.isEmpty(doctorFontImageUrl)) {
                WorldToastUtils.showShort("请选择医生证");
                return;
            }

        }

        // The request carries 5 common keys plus either 1 work-card key or 2 doctor-card keys, so
        // it has 6 or 7 entries. Text is sent as typed, with no trimming.
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("name", mNameEditText.getText().toString());
        mParams.put("email", mEmailEditText.getText().toString());
        mParams.put("idCard", mIdCardEditText.getText().toString());
        mParams.put("front_identify_card", idCardInfoImageUrl);
        mParams.put("back_identify_card", idCardNationImageUrl);

        if (isJobCard) {
            mParams.put("front_work_card", workFontImageUrl);
        } else {
            mParams.put("front_doctor_card", doctorFontImageUrl);
            mParams.put("back_doctor_card", doctorBackImageUrl);
        }

        // The presenter shows the submitting dialog and calls showSaveDoctorAuthInfo only if the
        // save succeeds.
        mPresenter.saveDoctorAurhInfo(mParams);

    }

    /**
     *  保存成功信息后下一步
     * @param result
     */
    @Override
    public void showSaveDoctorAuthInfo(JSONObject result) {
        // Reached only after the save succeeded, and the response body is not read. This activity
        // is not finished, so it stays on the back stack beneath the next screen.
        Intent intent = new Intent();
        intent.setClass(_mContext, WorldProjectAuthActivity.class);
        intent.putExtra("item", applyItem);
        intent.putExtra("project",homeItem);
        startActivity(intent);
    }

    @Override
    public void showUpImageLoading() {
        // Non-cancelable dialog shown while a photo uploads. The presenter closes it through
        // dismissImageLoading on both success and failure.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("加载中...")
                .show();
    }

    @Override
    public void dismissImageLoading(String message) {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void showLoading() {
        // Same dialog setup as showUpImageLoading but with the submitting message. The presenter
        // closes it through missLoading on both outcomes of the save.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("提交中...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }
}
