/*
 * Shows the list of collect projects. initView wires a RecyclerView with CollectListAdapter and a
 * pull-to-refresh layout, and initData attaches a CollectListPresenter and asks for the first
 * load. The presenter answers through showCollectInfo and missLoading, and each pull-to-refresh
 * repeats the same request. Tapping a row sends that CollectListItem to MaterialListActivity as
 * the "collect" extra, and MaterialListActivity reads it back under the same key.
 */
package com.galtatix.media.version185.character.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.version185.character.collect.material.MaterialListActivity;

import java.util.List;

/**
 * 资料征集 Item 页面
 */
public class CollectListActivity extends BaseSwipeActivity implements CollectListContract.View {

    private RecyclerView mRecyclerView;
    private CollectListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private CollectListPresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void initView() {
        _initToolbar("资料征集");
        mRecyclerView = (RecyclerView) findViewById(R.id.collect_list_recyclerview);
        mAdapter = new CollectListAdapter(R.layout.collect_list_item);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.collect_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the item at the tapped position. The whole object is passed on
                // because CollectListItem is Serializable.
                CollectListItem list_item = (CollectListItem) adapter.getItem(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(_mContext, MaterialListActivity.class);
                intent.putExtra("collect", list_item);
                // The empty Bundle fills the options argument of startActivity(Intent, Bundle) and
                // adds no extras to the target.
                startActivity(intent, bundle);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new CollectListPresenter();
        // attachView(this) comes before getCollectInfo so the response has this activity to report
        // to.
        mPresenter.attachView(this);
        mPresenter.getCollectInfo();
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showCollectInfo(List<CollectListItem> collectInfoItem) {
        // Ends the pull-to-refresh animation. The presenter calls missLoading right after this,
        // which ends it a second time.
        mRefreshLayout.finishRefresh();
        // Null and an empty list are handled the same way: the data is cleared and
        // material_empty_view is shown inside the RecyclerView's parent.
        if (collectInfoItem == null || collectInfoItem.size() == 0) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.material_empty_view, (ViewGroup) mRecyclerView.getParent());
        } else {
            // A non-empty result replaces the whole list. Nothing is paged or appended.
            mAdapter.setNewData(collectInfoItem);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Pulling down repeats the same request made in initData, with no parameters.
     */
    public OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPresenter.getCollectInfo();
        }
    };
}
