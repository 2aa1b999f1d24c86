/*
 * Shows the achievement badge list with the user's current points, two tabs backed by fragments,
 * and entries back to the main screen or to the convert page. initView sets up the toolbar and
 * tabs and then shows the first tab. switchFragment creates each AchieveFragment the first time
 * its tab is selected, using API.GET_ALL_ACHIEVE or API.GET_NOT_ACHIEVE, and afterwards only hides
 * and shows the fragments within a single transaction. _SetIntegral updates the points text on
 * request from outside code.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.API;
import com.galtatix.media.fragment.AchieveFragment;
import com.galtatix.media.utils.Format;

/**
 * @Description: 成就徽章列表页
 */
public class AchieveActivity extends BaseSwipeActivity{
    private Toolbar mToolBar;
    private RelativeLayout mToolBack;
    private TextView mAchieveIntegral;
    private LinearLayout mAchieveConvert;
    private CommonTabLayout mAchieveTab;
    /**
     * Position of the last selected tab, written by switchFragment.
     */
    private int mIndex = 0;
    private AchieveFragment mAllFragment;
    private AchieveFragment mNotFragment;


    @Override
    protected int initLayout() {
        return R.layout.activity_achieve;
    }

    @Override
    protected void initView() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(this);
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolBar);
        mToolBack = (RelativeLayout) findViewById(R.id.toolback_achieve);
        mToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity with "fragmentNo" set to 3 rather than finishing this
                // activity.
                Intent intent = new Intent(AchieveActivity.this, MainActivity.class);
                intent.putExtra("fragmentNo", 3);
                startActivity(intent);
            }
        });

        mAchieveIntegral = (TextView) findViewById(R.id.achieve_integral);
        mAchieveConvert = (LinearLayout) findViewById(R.id.achieve_convert);
        mAchieveConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mContext, ConvertActivity.class);
                startActivity(intent);
            }
        });

        mAchieveTab = (CommonTabLayout) findViewById(R.id.achieve_tab);
        mAchieveTab.setTabData(Format.AchieveTabButton());
        mAchieveTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Shows the first tab's content at startup, matching the tab strip's initial position of
        // 0.
        switchFragment(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    private void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both existing fragments are hidden first, so only the one shown or added below remains
        // visible.
        hideFragments(transaction);

        // A position other than 0 or 1 adds nothing and leaves every fragment hidden.
        switch (position) {
            case 0:
                if (mAllFragment != null) {
                    transaction.show(mAllFragment);
                } else {
                    new AchieveFragment();
                    // Created once and kept in the field so later selections reuse it. The tag
                    // "all" identifies it in the fragment manager.
                    mAllFragment = AchieveFragment.newInstance(API.GET_ALL_ACHIEVE);
                    transaction.add(R.id.achieve_frame, mAllFragment, "all");
                }
                break;
            case 1:
                if (mNotFragment != null) {
                    transaction.show(mNotFragment);
                } else {
                    new AchieveFragment();
                    mNotFragment = AchieveFragment.newInstance(API.GET_NOT_ACHIEVE);
                    transaction.add(R.id.achieve_frame, mNotFragment, "not");
                }
                break;
        }
        mIndex = position;
        // commitAllowingStateLoss applies the switch even after the activity state has been saved;
        // in that case the change is not part of the saved state.
        transaction.commitAllowingStateLoss();
    }

    // 隐藏所有Fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (mAllFragment != null) {
            transaction.hide(mAllFragment);
        }
        if (mNotFragment != null) {
            transaction.hide(mNotFragment);
        }
    }

    /**
     * @Description: 接口回调, 设置当前积分
     */
    public void _SetIntegral(int integral) {
        // The int is turned into text because an int passed to setText would be read as a resource
        // id.
        mAchieveIntegral.setText(integral + "");
    }

}
