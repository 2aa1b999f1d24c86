/*
 * Shows the user's current points total and the list of point records, both taken from one
 * presenter result that `Show_Integral` receives after `initData` requests it.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.IntegralRecordAdapter;
import com.galtatix.media.contract.IntegralRecrodContract;
import com.galtatix.media.presenter.IntegralRecordPresenter;

public class IntegralRecordActivity extends BaseSwipeActivity implements IntegralRecrodContract.View {

    private IntegralRecordPresenter mPresenter;
    private TextView mRecordIntegral;
    private RecyclerView mRecordRecycler;
    private IntegralRecordAdapter mRecordAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_integral_record;
    }

    @Override
    protected void initView() {
        _initToolbar("积分记录");
        mPresenter = new IntegralRecordPresenter();
        mPresenter.attachView(this);
        mRecordIntegral = (TextView) findViewById(R.id.record_integral);
        mRecordRecycler = (RecyclerView) findViewById(R.id.record_recycler);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_IntegralRecord();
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

    @Override
    public void Show_Integral(JSONObject result) {
        // `getIntValue` gives 0 when `integral` is absent, so the header then reads zero points.
        mRecordIntegral.setText("当前积分：" + result.getIntValue("integral") +"积分");
        JSONArray mArray = result.getJSONArray("list");
        // A new adapter and layout manager are created on each call, so a repeated result replaces
        // the list completely instead of appending to it.
        mRecordAdapter = new IntegralRecordAdapter(mArray.toJavaList(JSONObject.class));
        mRecordRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecordRecycler.setAdapter(mRecordAdapter);
    }
}
