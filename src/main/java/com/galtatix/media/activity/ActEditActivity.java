/*
 * Single-field editor for one user profile value, selected by the "EDIT_TYPE" extra. initView
 * reads the extra, sets the title and hint, and hooks up the save button. _SaveEditInfo validates
 * the text and posts {EDIT_TYPE: value} to "user/doUserInfo". On success the "init" extra decides
 * the exit: "Create" opens MainActivity and finishes the registration screens, while any other
 * value sets result code 1004 for the caller. In both paths hospital screens are finished and then
 * this one. The pending request is held in mDisposables and disposed in onDestroy.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ValidatorUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * <p>描述：修改我的信息</p>
 */
public class ActEditActivity extends BaseSwipeActivity {

    private TextView mEditTitle;//更改名称，根据type
    private EditText mEditValue;//需要更改内容，根据type
    private TextView mEditButton;//保存按钮

    /**
     * Also used as the key in the posted map, so it must be a field name the endpoint accepts,
     * such as "user_email".
     */
    private String EDIT_TYPE;//更改部分的key
    /**
     * Comes from the "init" extra; only the value "Create" changes the success path.
     */
    private String mInit;
    /**
     * Holds the save request's subscription so that onDestroy can dispose it.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_act_edit;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
        EDIT_TYPE = getIntent().getStringExtra("EDIT_TYPE");
        iLogger.INSTANCE.e("----->"+EDIT_TYPE);
        mEditTitle = (TextView)findViewById(R.id.edit_title);
        mEditValue = (EditText)findViewById(R.id.edit_value);
        mEditButton = (TextView)findViewById(R.id.edit_button);

        _FormatTitle(EDIT_TYPE);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _SaveEditInfo();
            }
        });
        mInit = getIntent().getStringExtra("init");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void _FormatTitle(String type){
        // An unknown type matches no case, so the layout's default title and hint stay in place,
        // and the validation toasts then use that default title.
        switch (EDIT_TYPE){
            case "user_nickname":
                mEditTitle.setText("昵称");
                mEditValue.setHint("请输入昵称");
                break;
            case "user_email":
                mEditTitle.setText("电子邮箱");
                mEditValue.setHint("请输入电子邮箱");
                break;
            case "unit_address":
                mEditTitle.setText("工作单位名称");
                mEditValue.setHint("请输入工作单位名称");
                break;
            case "address":
                mEditTitle.setText("联系地址");
                mEditValue.setHint("请输入联系地址");
                break;
        }
    }

    private void _SaveEditInfo(){
        // Trimmed first, so input made only of spaces counts as empty.
        String mEValue = mEditValue.getText().toString().trim();
        if (TextUtils.isEmpty(mEValue)){
            String eTitle = mEditTitle.getText().toString();
            iToaster.INSTANCE.showShort(eTitle+"不能为空");
        } else if (mEValue.length()>30){
            String eTitle = mEditTitle.getText().toString();
            iToaster.INSTANCE.showShort(eTitle+"长度不能超过30个字符");
        } else if (EDIT_TYPE.equals("user_email") && !ValidatorUtil.isEmail(mEValue)){
            iToaster.INSTANCE.showShort("邮箱格式不正确");
        } else {
            HashMap<String,Object> mPushValue = new HashMap<>();
            mPushValue.put(EDIT_TYPE,mEValue);

            mDisposables.add(GaltaTixModel.GaltaTix_Post("user/doUserInfo",mPushValue)
                    .subscribe(new ConsumerSuccess<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // isEmpty guards against a missing extra before equals is called.
                            if (!TextUtils.isEmpty(mInit) && mInit.equals("Create")){
                                Intent intent = new Intent();
                                intent.setClass(_mContext,MainActivity.class);
                                startActivity(intent);
                                AppManager.Instance().finishRegisterActivity();
                            }else {
                                // Defaults to true when nothing is stored, so the flag is written
                                // back only when it was stored as false.
                                Boolean goCertificationOK = (Boolean) SPUtil.get("goCertificationOK",true);
                                if (!goCertificationOK){
                                    SPUtil.put("goCertificationOK",true);
                                }
                                // 1004 is the result the caller receives, and it is set only
                                // outside the Create path.
                                setResult(1004);
                            }
                            // Runs in both paths, before this screen finishes.
                            AppManager.Instance().finishHospitalActivity();
                            finish();
                        }
                    },new ConsumerError<Throwable>(){
                        @Override
                        public void onError(Throwable throwable) {
                            // Failures are only logged; the screen stays open with the typed
                            // value.
                            iLogger.INSTANCE.e(throwable.getMessage());
                        }
                    })
            );
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels a save still in flight, so its success handler
        // cannot start activities after the screen is gone.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onClickLoad() {

    }
}
