/*
 * Lists the trial items of one column, whose id comes from the "columnId" extra. initView creates
 * the presenter and reads the id, and initData asks TrialReadPresenter for the list.
 * Show_TrialList sets the page title and fills the list. A row tap requests that item's detail,
 * and Jump_TrialDetail forwards the result as JSON text to TrialReadDetailActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.TrialReadAdapter;
import com.galtatix.media.contract.TrialReadContract;
import com.galtatix.media.presenter.TrialReadPresenter;

public class TrialReadActivity extends BaseSwipeActivity implements TrialReadContract.View {

    private String columnId;
    private TrialReadAdapter mTrialAdapter;
    private RecyclerView mTrialRecycler;

    private TrialReadPresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_trial_read;
    }

    @Override
    protected void initView() {

        // 初始化标题
        _initToolbar("试读列表");

        // 初始化P
        mPresenter = new TrialReadPresenter();
        // Attached before initData so the presenter can call Show_TrialList and Jump_TrialDetail
        // back.
        mPresenter.attachView(this);

        columnId = getIntent().getStringExtra("columnId");
        mTrialRecycler = (RecyclerView) findViewById(R.id.trial_recycler);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_TrialList(columnId);
    }

    @Override
    public void Show_TrialList(JSONObject result) {

        JSONObject info = result.getJSONObject("info");
        // Replaces the fixed toolbar title set in initView with the column's own title from
        // "info".
        TextView mTitle = (TextView) findViewById(R.id.tooltitle);
        mTitle.setText(info.getString("title"));

        JSONArray mArray = result.getJSONArray("list");

        // A new adapter is built on each call, so a reload shows only the latest "list" array.
        mTrialAdapter = new TrialReadAdapter(mArray.toJavaList(JSONObject.class));
        mTrialRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTrialRecycler.setAdapter(mTrialAdapter);

        mTrialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = (JSONObject) adapter.getItem(position);
                // The detail is requested by the item's id read as a string; the reply arrives in
                // Jump_TrialDetail.
                mPresenter.Get_TrialDetail(item.getString("id"));
            }
        });
    }

    @Override
    public void Jump_TrialDetail(JSONObject result) {

        Intent intent = new Intent();
        intent.setClass(_mContext, TrialReadDetailActivity.class);
        // The receiving activity reads "detail" and expects an "info" object inside it.
        intent.putExtra("detail", result.toString());
        startActivity(intent);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }
}
