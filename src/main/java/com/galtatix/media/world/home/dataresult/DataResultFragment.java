/*
 * Shows the patient tab of the data summary as a vertical list of chart cards. initView creates
 * and attaches a DataResultPresent and sets up the RecyclerView with a non-project
 * DataResultRecyclerViewAdapter. If a login token is stored, it requests the summary with type
 * "0"; otherwise it opens GuideActivity. Pull-to-refresh repeats the same request, and
 * showLineChartData replaces the list contents with each reply.
 */
package com.galtatix.media.world.home.dataresult;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.tooler.SPUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 数据汇总 切换到 患者数据汇总
 */
public class DataResultFragment extends BaseFragment implements DataResultContract.View{

    private DataResultPresent mPresent;
    private RecyclerView mRecyclerView;
    private DataResultRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void initLoadData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_data_result;
    }

    @Override
    protected void initView() {
        mRefreshLayout =(SwipeRefreshLayout)_mView.findViewById(R.id.data_result_swiperefresh);
        mPresent = new DataResultPresent();
        mPresent.attachView(this);
        mRecyclerView = (RecyclerView)_mView.findViewById(R.id.data_result_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        // Passing false selects patient mode, where each card's headline is chosen by the item's
        // type code rather than a project name.
        mAdapter = new DataResultRecyclerViewAdapter(R.layout.item_data_result_all,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Without a token, no request is made and the refresh listener is not installed in this
        // call, so pulling down does nothing on this instance.
        if(TextUtils.isEmpty(SPUtil.Token())){
            startActivity(new Intent(_mActivity,GuideActivity.class));
        }else{
            HashMap<String, Object> map = new HashMap<>();
            map.put("token",SPUtil.Token());
            // The refresh handler below sends the same token and type pair, so a refresh fetches
            // the same kind of data.
            map.put("type","0");
            mPresent.getLineChartData(map);

            mRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
            mRefreshLayout.setOnRefreshListener(onRefreshListener);
        }


    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once, before the request goes out, so it does not track
            // the network call. The list updates later, when the reply arrives.
            mRefreshLayout.setRefreshing(false);
            if(TextUtils.isEmpty(SPUtil.Token())){
                startActivity(new Intent(_mActivity,GuideActivity.class));
            }else{
                String token = SPUtil.Token();
                HashMap<String, Object> map = new HashMap<>();
                map.put("token",token);
                map.put("type","0");
                mPresent.getLineChartData(map);
            }
        }
    };


    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showLineChartData(List<DataResultBean> datas) {
       // setNewData swaps in the whole list, so each reply replaces the cards rather than
       // appending to them.
       mAdapter.setNewData(datas);
    }


}
