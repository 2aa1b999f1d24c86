package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;

/**
 * End of registration, the user already signed in: go on to fill in the work unit, or straight to
 * the main screen.
 */
public class RegisterSuccessActivity extends BaseSwipeActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void initView() {
        _initToolbar("注册成功");
        // Closed with the other registration screens at the end of the work-unit flow.
        AppManager.Instance().addRegisterActivity(this);
        findViewById(R.id.register_success_perfect).setOnClickListener(mOnClick);
        findViewById(R.id.register_success_main).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_success_perfect:
                    startActivity(new Intent(_mContext, WorkUnitCreateActivity.class));
                    break;
                case R.id.register_success_main:
                    startActivity(new Intent(_mContext, MainActivity.class));
                    AppManager.Instance().finishRegisterActivity();
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }
}
