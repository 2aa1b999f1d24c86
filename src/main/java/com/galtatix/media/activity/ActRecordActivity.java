/*
 * Shows a record list: initView sets up a vertical RecyclerView and the presenter, initData
 * requests the records, and showRecordList turns the returned list array into an adapter.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ActRecordAdapter;
import com.galtatix.media.contract.RecordContract;
import com.galtatix.media.presenter.RecordPresenter;

public class ActRecordActivity extends BaseSwipeActivity implements RecordContract.View
{
    private RecordPresenter mPresenter;
    private RecyclerView mRecordRecycler;
    private ActRecordAdapter aRecordAdapter;

    @Override
    protected int initLayout()
    {
        return R.layout.activity_act_record;
    }

    @Override
    protected void initView()
    {
        _initToolbar("购买记录");

        mPresenter = new RecordPresenter();
        mPresenter.attachView(this);


        mRecordRecycler = (RecyclerView) findViewById(R.id.record_recycler);
        mRecordRecycler.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mPresenter.Get_RecordList();
    }

    @Override
    protected void onClickLoad()
    {
        
    }

    /**
     * The loading hooks are empty, so no indicator appears while records load.
     */
    @Override
    public void showLoading()
    {
        
    }

    @Override
    public void missLoading()
    {
        
    }

    /**
     * Builds a fresh adapter on each call from the list array converted to JSONObject items,
     * replacing any earlier adapter.
     */
    @Override
    public void showRecordList(JSONObject data)
    {

        JSONArray mArray = data.getJSONArray("list");

        aRecordAdapter = new ActRecordAdapter(mArray.toJavaList(JSONObject.class));
        mRecordRecycler.setAdapter(aRecordAdapter);


    }
}
