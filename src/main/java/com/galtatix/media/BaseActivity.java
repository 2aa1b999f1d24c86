/*
 * Base screen that sets its layout, then lets the subclass find its views and load its data. It
 * records itself as the current screen on every resume and forwards permission results to
 * Permission. Subclasses supply the four abstract steps.
 */
package com.galtatix.media;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.classic.common.MultipleStatusView;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.tooler.Permission;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the screens: sets the layout from initLayout, then runs initView and initData.
 */
public abstract class BaseActivity extends SupportActivity {

    protected Context mContext;
    protected Context _mContext;
    protected SupportActivity _mActivity;
    protected MultipleStatusView mStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        _mContext = this;
        _mActivity = this;
        // The layout is set before initView so that findViewById there finds the views.
        setContentView(initLayout());
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the screen is recorded again each time it
        // comes back to the front.
        AppManager.Instance().setCurrentActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results are passed on; the permission names are
        // dropped.
        Permission.onRequestPermissionsResult(requestCode, grantResults);
    }

    // 布局
    protected abstract int initLayout();

    // 初始化控件
    protected abstract void initView();

    // 初始化数据
    protected abstract void initData(Bundle savedInstanceState);

    // 重新加载
    protected abstract void onClickLoad();
}
