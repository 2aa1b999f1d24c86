/*
 * Settings screen that shows and clears the app cache, opens the about and phone-binding screens,
 * and logs out. The cache size text is read when the screen is built and read again after each
 * clear. The presenter is attached in initView and is used only for the logout request. Whether
 * the binding and logout rows appear depends on the login state checked in initData.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.SettingContract;
import com.galtatix.media.presenter.SettingPresenter;
import com.galtatix.media.tooler.CacheUtil;
import com.galtatix.media.tooler.SPUtil;

/**
 * description 设置页面
 */

public class SettingActivity extends BaseSwipeActivity implements SettingContract.View {

    private SettingPresenter mPresenter;

    private TextView mSettingCacheSize;

    private RelativeLayout mSettingBind, mSettingExit;

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        _initToolbar("设置");

        // Attached before any click can reach the logout branch that calls Do_Exit.
        mPresenter = new SettingPresenter();
        mPresenter.attachView(this);

        findViewById(R.id.setting_cache_clear).setOnClickListener(mOnClick);
        mSettingCacheSize = findViewById(R.id.setting_cache_size);
        // Shows the total cache size as formatted by CacheUtil; it is not refreshed on return from
        // other screens.
        mSettingCacheSize.setText(CacheUtil.isTotalCacheSize(SettingActivity.this));

        findViewById(R.id.setting_about).setOnClickListener(mOnClick);

        mSettingBind = findViewById(R.id.setting_bind);
        mSettingBind.setOnClickListener(mOnClick);

        mSettingExit = findViewById(R.id.setting_exit);
        mSettingExit.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The binding and logout rows are shown only while GaltaTixBase.isLogin() is true.
        if (!GaltaTixBase.isLogin()) {
            mSettingBind.setVisibility(View.GONE);
            mSettingExit.setVisibility(View.GONE);
        } else {
            mSettingBind.setVisibility(View.VISIBLE);
            mSettingExit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves all four rows and dispatches on the clicked view's id.
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_about:
                    Intent intent = new Intent(_mActivity, AboutActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_bind:
                    Intent intent1 = new Intent(_mActivity, ActBindActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.setting_cache_clear:
                    CacheUtil.clearAllCache(SettingActivity.this);
                    // Read again after clearing so the label shows what is left, not the old size.
                    mSettingCacheSize.setText(CacheUtil.isTotalCacheSize(SettingActivity.this));
                    break;
                case R.id.setting_exit:
                    // Logout tells the server (the request still carries the token), then blanks the
                    // token. Then it closes the activities AppManager tracks for logout, opens the
                    // guide screen and finishes this screen, so no settings page stays behind.
                    mPresenter.Do_Exit();
                    SPUtil.setToken("");

                    AppManager.Instance().finishLogoutActivity();

                    Intent intent2 = new Intent(_mActivity, GuideActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
