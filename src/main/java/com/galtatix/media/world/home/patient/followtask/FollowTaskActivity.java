/*
 * Hosts the follow-up task screen: a back button and a TabLayout bound to a ViewPager whose single
 * page is a FollowTaskNowFragment. The base class is expected to inflate the layout returned by
 * initLayout before initView looks up views in it. The fragment loads its own data, so initData
 * and onClickLoad are left empty. The back button only calls onBackPressed.
 */
package com.galtatix.media.world.home.patient.followtask;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.home.patient.followtask.now.FollowTaskNowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访任务
 */
public class FollowTaskActivity extends BaseSwipeActivity {

    private ImageButton mBackButton;

    private FollowTaskAdpter mAdpter;
    private List<BaseFragment> mFragementList;
    //TabLayout与ViewPager

    private TabLayout mTabLayout;
    private ViewPager mPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_follow_task;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mBackButton = (ImageButton) findViewById(R.id.follow_task_back_button);
        mBackButton.setOnClickListener(mOnClick);
        mTabLayout = (TabLayout) findViewById(R.id.follow_task_tabLayout);
        // Tab titles and fragments go to the adapter as parallel lists, so the title at an index
        // labels the fragment at the same index; adding a tab means adding to both lists.
        List<String> nameList = new ArrayList<>();
        nameList.add("近期随访");

        FollowTaskNowFragment nowFragment = new FollowTaskNowFragment();
        mFragementList = new ArrayList<>();
        mFragementList.add(nowFragment);
        mAdpter = new FollowTaskAdpter(getSupportFragmentManager(),mFragementList,nameList);
        mPager = (ViewPager) findViewById(R.id.follow_task_pager);
        mPager.setAdapter(mAdpter);
        mTabLayout.setupWithViewPager(mPager);

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Shared click handler. It checks the view id, so any other view registered on it does
     * nothing.
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.follow_task_back_button){
                onBackPressed();
            }
        }
    };
}
