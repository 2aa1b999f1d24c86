/*
 * Lists college items in a vertical RecyclerView and routes taps according to each item's type.
 * initView attaches a new CollegePresenter to this activity, wires up the adapter and then
 * requests the data. The presenter answers through showCollegeInfo, which replaces the adapter's
 * contents. A tap opens either the column detail screen or a web page in YDWebViewActivity,
 * depending on the item's type.
 */
package com.galtatix.media.version185.jscollege;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.ColumnInfoActivity;

import java.util.List;

public class CollegeActivity extends BaseSwipeActivity implements CollegeContract.View {

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private CollegePresenter mPresenter;
    private CollegeAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_college;
    }

    @Override
    protected void initView() {

        _initToolbar("肌松学院");
        // The presenter must be attached before getCollegeInfo runs, because its success callback
        // reports back through the attached view.
        mPresenter = new CollegePresenter();
        mPresenter.attachView(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.college_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CollegeAdapter(R.layout.adapter_college_item);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.getCollegeInfo();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollegeItem mCollegeItem = (CollegeItem) adapter.getItem(position);
                // Only types 1 and 3 lead anywhere; any other type falls out of the switch, and
                // the tap does nothing.
                switch (mCollegeItem.getType()) {
                    case 1:
                        //跳转专栏详情
                        _JumpToColumnInfo("banner", "3", "9999", mCollegeItem.getUrl());
                        break;
                    case 3:
                        //跳转网页
                        Intent it4 = new Intent();
                        it4.setClass(_mContext, YDWebViewActivity.class);
                        // YDWebViewActivity reads exactly these two extra keys, title and url, in
                        // its initView.
                        it4.putExtra("title", mCollegeItem.getName());
                        it4.putExtra("url", mCollegeItem.getUrl());
                        startActivity(it4);
                        break;

                }
            }
        });

    }

    /**
     * Builds the Intent for ColumnInfoActivity with each string under its own extra key. For type
     * 1 items the item's url is passed as the columnId, and the other three values are fixed by
     * the caller.
     */
    public void _JumpToColumnInfo(String init, String type, String itemId, String columnId) {
        Intent intent = new Intent(_mActivity, ColumnInfoActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("type", type);
        intent.putExtra("itemId", itemId);
        intent.putExtra("init", init);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showCollegeInfo(List<CollegeItem> list) {
        // setNewData replaces whatever the adapter held with this list rather than appending to
        // it.
        mAdapter.setNewData(list);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

}
