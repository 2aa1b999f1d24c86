/*
 * Hosts the cached-video screen, which has two tabs and a VideoBar mini player. One tab holds a
 * finished-downloads fragment and the other holds an in-progress fragment. initView reads the
 * optional "loaditems" extra to pick the starting tab, and switchFragment creates each fragment
 * lazily and hides the other one. doPlayerItem plays a downloaded item in the VideoBar. When
 * LoadDetActivity finishes with DELETE_DOWNLOADED, onActivityResult asks the finished-downloads
 * fragment to reload.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.fragment.LoadedFragment;
import com.galtatix.media.fragment.LoadingFragment;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.video.VideoBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存视频列表
 */
public class LoadlistActivity extends BaseSwipeActivity{

    private VideoBar mVideoBar;

    private Toolbar mToolBar;

    private CommonTabLayout mLoadlistTab;

    /**
     * Records the last index passed to switchFragment.
     */
    private int mIndex = 0;

    /**
     * Both fragments are created on their first switch and then kept, so each is added once and
     * afterwards only shown or hidden.
     */
    private LoadedFragment mLoadedFragment = null;

    private LoadingFragment mLoadingFragment = null;

    /**
     * Raw "loaditems" extra; when it is non-empty the in-progress tab opens first, and the string
     * is handed to LoadingFragment.newInstance.
     */
    private String mLoaditems;

    /**
     * Result code that LoadDetActivity sets after deleting; it is matched against resultCode, not
     * requestCode.
     */
    public  static final int  DELETE_DOWNLOADED  = 666;

    @Override
    protected int initLayout() {
        return R.layout.activity_loadlist;
    }

    /**
     *  回到活跃页面
     * */
    @Override
    protected void onResume() {
        super.onResume();

        iLogger.INSTANCE.e("------->GaltaTixBase.mExoPlayer is Playing ?    "+mVideoBar.isPalying());

        // The mini player bar is shown only while playback is running. It is re-bound to this
        // activity with the same "LoadList" tag that doPlayerItem uses; otherwise the bar is
        // hidden.
        if(mVideoBar.isPalying()){
            mVideoBar.setActivty(_mActivity,"LoadList");
            mVideoBar.showVideoBox();
            mVideoBar.onFillView();
        }else {
            mVideoBar.hideVideoBox();
        }

    }

    @Override
    protected void initView() {

        /**
         *  已下载、下载中按钮点击时所述的item（JSON） 或 ”“， 用于判断进入那一个Fragment
         * */
        mLoaditems = getIntent().getStringExtra("loaditems");

        mToolBar= (Toolbar)findViewById(R.id.toolbar);

        /**
         * 设置状态栏反色
         * */
        iStatusBar.INSTANCE.darkMode(this);

        /**
         *设置状态栏padding,以padding的形式 兼容不同的ThemeUI样式
         *适用于 不需要自由控制控件高度的动态页面,且页面方向是竖屏的情况
         * */
        iStatusBar.INSTANCE.setPaddingSmart(this,mToolBar);


        findViewById(R.id.toolback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        mVideoBar = (VideoBar)findViewById(R.id.video_bar);

        mLoadlistTab = (CommonTabLayout)findViewById(R.id.loadlist_tab);
        // Tab 0 is the finished list and tab 1 the in-progress list, matching the cases in
        // switchFragment.
        mLoadlistTab.setTabData(Format.LoadlistTabButton());

        if(TextUtils.isEmpty(mLoaditems)){
            switchFragment(0);
        }else {
            //手动跳转执行 第一次直接显示 -> 缓存中列表
            mLoadlistTab.setCurrentTab(1);
            // The tab strip has just been set to 1, so the highlighted tab matches the fragment
            // shown here.
            switchFragment(1);
        }

        // The listener is attached only after the startup switch above, so that first choice is
        // made once, directly.
        mLoadlistTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                switchFragment(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * 传递点击item（JSON） 并播放
     * @param item
     */
    public void doPlayerItem(JSONObject item){

        // VideoBar plays from a list, so the single item is marked running and wrapped in a
        // one-element list that starts at index 0.
        List<JSONObject> list = new ArrayList<>();

        /**
         * 设置固定数据源JSONObject
         * */
        item.put("running",true);
        list.add(item);

        /**
         * 设置数据源类别
         * */
        DataContext._Instance()._SetType("1");

        // The data source type is set first, then the bar gets the list, is bound to this
        // activity, fills its view and starts playing.
        mVideoBar.onPlayerVideo(list,0);

        mVideoBar.setActivty(_mActivity,"LoadList");

        mVideoBar.onFillView();

        /**
         * 主动点击播放时执行
         * */
        mVideoBar.startPalyer();
    }


    private void switchFragment(int index) {
        // Each switch is one transaction: hide every fragment that exists, then show or lazily add
        // the chosen one, so only the chosen tab's fragment stays visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragments(transaction);

        switch (index) {
            case 0:
                if (mLoadedFragment != null) {
                    transaction.show(mLoadedFragment);
                } else {
                    mLoadedFragment = new LoadedFragment();
                    transaction.add(R.id.loadlist_frame, mLoadedFragment,"loaded");
                }
                break;

            case 1:
                if (mLoadingFragment != null) {
                    transaction.show(mLoadingFragment);
                } else {
                    mLoadingFragment = new LoadingFragment();

                    // LoadingFragment receives the loaditems string through newInstance, and the
                    // returned instance replaces the one constructed just before.
                    mLoadingFragment = mLoadingFragment.newInstance(mLoaditems);
                    transaction.add(R.id.loadlist_frame, mLoadingFragment,"loading");
                }
                break;

        }
        mIndex = index;
        // commitAllowingStateLoss lets the switch commit even after state has been saved, at the
        // cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // A tab that was never opened has no fragment yet, hence the null checks.
        if (mLoadedFragment != null) {
            transaction.hide(mLoadedFragment);
        }
        if (mLoadingFragment != null) {
            transaction.hide(mLoadingFragment);
        }
    }

    /**
     * 删除缓存视频成功后 ， 更新已缓存列表UI .
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        iLogger.INSTANCE.e("----->onActivityResult:"+resultCode);

        // Any child result carrying DELETE_DOWNLOADED triggers the reload, whatever requestCode
        // was used.
        switch (resultCode){
            case DELETE_DOWNLOADED :
                // Rebuilds the finished list after LoadDetActivity removed items.
                mLoadedFragment.initLoadData();
                break;

        }
    }
}
