/*
 * Shows a paged, pull-to-refresh list of columns fetched through TabColumnPresenter, and opens
 * ColumnInfoActivity for a tapped column. The fragment attaches itself as the presenter's view in
 * initView, and the presenter's results arrive in _ShowColumnInfo. The start and limit fields are
 * shared by the first load, by refresh (which resets to page 1 and clears the list) and by
 * load-more (which moves start forward by one). Each page is appended to mColumnArray, the same
 * list the adapter was built on, so notifyDataSetChanged is enough to show it. missLoading only
 * stops the refresh and load-more indicators.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.adapter.TabColumnAdapter;
import com.galtatix.media.contract.TabColumnContract;
import com.galtatix.media.presenter.TabColumnPresenter;
import com.galtatix.media.widget.layout.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class TabColumnFragment extends BaseFragment implements TabColumnContract.View {
    /**
     * Page number starting at 1, with limit as the page size; both go to every _GetColumnInfo
     * call.
     */
    private int start = 1;
    private int limit = 10;

    private Toolbar mToolbar;

    private TabColumnPresenter mPresenter;

    private RecyclerView mColumnRecycler;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private List<JSONObject> mColumnArray;
    private TabColumnAdapter mColumnAdapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_tab_column;
    }

    @Override
    protected void initView() {
        mPresenter = new TabColumnPresenter();
        mPresenter.attachView(this);

        mToolbar = _mView.findViewById(R.id.toolbar);

        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);

        mStatusView = (MultipleStatusView) _mView.findViewById(R.id.statusView);
        mRefreshLayout = _mView.findViewById(R.id.refreshLayout);
        mColumnRecycler = (RecyclerView) _mView.findViewById(R.id.column_recycler);
    }

    @Override
    protected void initLoadData() {
        // showLoading is empty in this class, so this call has no visible effect.
        showLoading();

        // The request is sent before mColumnArray and mColumnAdapter are created on the next
        // lines; _ShowColumnInfo appends to both.
        mPresenter._GetColumnInfo(start, limit);

        mColumnArray = new ArrayList<>();
        mColumnAdapter = new TabColumnAdapter(mColumnArray);


        mColumnRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mColumnRecycler.setAdapter(mColumnAdapter);
        mColumnRecycler.addItemDecoration(new RecyclerViewDivider(_mActivity, LinearLayoutManager.VERTICAL,
                2, getResources().getColor(R.color.Yd_gray)));


        mColumnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Object object = adapter.getItem(position);

                // The item is turned to text and parsed again to read "id" and "type". itemId and
                // init are fixed values for every column.
                JSONObject item = JSONObject.parseObject(object.toString());

                Intent intent = new Intent(_mActivity, ColumnInfoActivity.class);
                intent.putExtra("columnId", item.getString("id"));
                intent.putExtra("type", item.getString("type"));
                intent.putExtra("itemId", "9999");
                intent.putExtra("init", "shoufei");
                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and clears the rows before requesting, so the reply
                // replaces the old data instead of adding to it.
                start = 1;
                mColumnArray.clear();
                mColumnAdapter.notifyDataSetChanged();
                mPresenter._GetColumnInfo(start, limit);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after the first page (start 1), load-more asks for page 2 with
                // limit 10.
                start = start + 1;
                mPresenter._GetColumnInfo(start, limit);
            }
        });
    }

    @Override
    public void _ShowColumnInfo(JSONObject result) {
        JSONArray array = result.getJSONArray("list");
        iLogger.INSTANCE.e("------>" + array.size());

        // A page shorter than limit is treated as the last one. For example, 7 items with limit 10
        // switches load-more to its no-more-data state.
        if (array.size() < limit) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Both indicators are stopped whichever gesture made the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        mColumnArray.addAll(array.toJavaList(JSONObject.class));
        mColumnAdapter.notifyDataSetChanged();
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void missLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

}
