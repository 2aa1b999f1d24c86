/*
 * Hosts the data-summary screen as a swipe-back activity with two tabs: the patient data summary
 * and the project data summary. initLayout supplies the layout, and initView does the wiring. It
 * builds both fragments and their titles, hands them to a DataResultAdapter on the ViewPager, and
 * links the TabLayout to the pager. The back button just routes to onBackPressed.
 */
package com.galtatix.media.world.home.dataresult;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据汇总
 * 这个Activity除了 右滑 继承BaseSwipeActivity
 */
public class DataResultActivity extends BaseSwipeActivity {
    private ImageButton mBackButton;

    private TabLayout mtabLayout;
    private ViewPager mPager;


    private List<BaseFragment> mFragementList;
    private DataResultAdapter mAdpter;

    @Override
    protected int initLayout(){
        return R.layout.activity_data_result;
    }

    @Override
    protected void initView(){
        iStatusBar.INSTANCE.darkMode(this);
        mBackButton=(ImageButton)findViewById(R.id.data_result_back_button);
        mBackButton.setOnClickListener(mOnClick);
        mtabLayout=(TabLayout)findViewById(R.id.data_result_tabLayout);

        // Titles are copied into the list in the same order as the fragments added below. Index 0
        // pairs the patient tab with DataResultFragment, and index 1 pairs the project tab with
        // FollowDataResultFragment.
        String []datas={"患者数据汇总","项目数据汇总"};
        List<String> nameList=new ArrayList<>();
        for(int i=0;i<datas.length;i++){
            nameList.add(datas[i]);
        }

        mFragementList=new ArrayList<>();
        DataResultFragment dataResultFragment=new DataResultFragment();
        FollowDataResultFragment followDataResultFragment=new FollowDataResultFragment();
        mFragementList.add(dataResultFragment);
        mFragementList.add(followDataResultFragment);
        mAdpter=new DataResultAdapter(getSupportFragmentManager(),mFragementList,nameList);
        mPager=(ViewPager)findViewById(R.id.data_result_pager);
        mPager.setAdapter(mAdpter);
        // Links the tabs to the pager so that swiping and tapping stay in step. The tab labels
        // come from the adapter's page titles.
        mtabLayout.setupWithViewPager(mPager);

    }


    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void initData(Bundle savedInstanceState){

    }

    /**
     * Only the back button's id triggers anything; clicks from any other view are ignored.
     */
    public View.OnClickListener mOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.data_result_back_button){
                onBackPressed();
            }
        }
    };
}
