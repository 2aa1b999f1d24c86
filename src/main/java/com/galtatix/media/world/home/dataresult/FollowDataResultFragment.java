/*
 * Loads a list of data results through a presenter and shows them in a pull-to-refresh list. When
 * a token is stored, it sends that token with type "1" to the presenter, and the presenter hands
 * the returned list back through showLineChartData into the adapter. Pulling down sends the same
 * request again. Without a token at start, it opens the guide screen instead and never attaches
 * the refresh listener.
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
import com.galtatix.media.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class FollowDataResultFragment extends BaseFragment implements DataResultContract.View {
    private DataResultRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private DataResultPresent mPresent;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * The spinner is switched off at once, before any request, so the indicator never waits for
     * the network; an empty token only shows the re-login toast.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRefreshLayout.setRefreshing(false);
            if (TextUtils.isEmpty(SPUtil.Token())) {
                ToastUtils.showSingleToast("请重新登录");
            } else {
                String token = SPUtil.Token();
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("type", "1");
                mPresent.getLineChartData(map);
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.fragment_data_result;
    }

    @Override
    protected void initView() {
        mRefreshLayout = _mView.findViewById(R.id.data_result_swiperefresh);
        mPresent = new DataResultPresent();
        mPresent.attachView(this);
        mRecyclerView = _mView.findViewById(R.id.data_result_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mAdapter = new DataResultRecyclerViewAdapter(R.layout.item_data_result_all, true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // With no token, neither the first load nor the refresh colours and listener are set up,
        // so swiping later does nothing.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            startActivity(new Intent(_mActivity, GuideActivity.class));
        } else {
            String token = SPUtil.Token();
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("type", "1");
            mPresent.getLineChartData(map);
            mRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
            mRefreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    @Override
    protected void initLoadData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    /**
     * Replaces the adapter's whole contents with the presenter's list rather than appending.
     */
    @Override
    public void showLineChartData(List<DataResultBean> list) {
        mAdapter.setNewData(list);
    }
}
