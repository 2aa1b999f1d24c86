/*
 * Screen with a back button and an apply button. Applying opens ClassApplicationAct only for a
 * signed-in user; otherwise a short toast asks the user to sign in.
 */
package com.galtatix.media.activity.myclass;

import android.content.Intent;
import android.view.View;

import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;

/**
 * 申请开课：说明与申请入口。申请提交后ClassApplicationAct会关闭本页
 */
public class StartClassAct extends BaseActivity {

    @Override
    protected int initLayoutRes() {
        return R.layout.act_start_class;
    }

    @Override
    protected void initData() {
        // Pushed onto AppManager's stack, so another screen can close it with
        // finishActivity(StartClassAct.class) or finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        findViewById(R.id.navigation_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-in check runs on each tap, so a user who signs in while this screen is
                // open can apply without reopening it.
                if (MyUtils.isLogin()) {
                    startActivity(new Intent(StartClassAct.this, ClassApplicationAct.class));
                } else {
                    MyToastUtils.showShortToast(getApplicationContext(), "开课请登录");
                }
            }
        });
    }
}
