/*
 * Lists shops page by page in a RecyclerView with pull-to-refresh and load-more. initLoadData
 * requests page 1 and wires up the list, adapter, divider and listeners. TabShopPresenter answers
 * through _ShowShopInfo, which appends each page to mShopArray, the list the adapter shares. start
 * is the page counter: refresh resets it to 1 and clears the list, and load-more adds one. A page
 * shorter than limit turns load-more off until the next refresh.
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
import com.galtatix.media.adapter.TabShopAdapter;
import com.galtatix.media.contract.TabShopContract;
import com.galtatix.media.presenter.TabShopPresenter;
import com.galtatix.media.widget.layout.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class TabShopFragment extends BaseFragment implements TabShopContract.View {

    private TabShopPresenter mPresenter;
    private Toolbar mToolbar;
    private SmartRefreshLayout mRefreshLayout ;
    private RecyclerView mShopRecycler;
    /**
     * The adapter holds this exact instance, so pages are appended to it and it is never replaced.
     */
    private List<JSONObject> mShopArray ;        //商铺的json数组
    private TabShopAdapter mShopAdatper ;
    /**
     * Page number, advanced by one per load-more. After two load-mores it is 3, so the third page
     * is requested.
     */
    private int start = 1 ;
    /**
     * Page size; a reply with fewer rows than this ends load-more.
     */
    private int limit = 3 ;

    @Override
    protected int initLayout(){
        return R.layout.fragment_tab_shop ;
    }

    @Override
    protected void initView() {
        mPresenter = new TabShopPresenter();
        mPresenter.attachView(this);
        mToolbar = (Toolbar) _mView.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart( _mActivity , mToolbar);
        // showLoading and missLoading switch this view between its loading and content states.
        mStatusView = ( MultipleStatusView ) _mView.findViewById( R.id.statusView );
        mRefreshLayout = ( SmartRefreshLayout) _mView.findViewById(R.id.refreshLayout );
        mShopRecycler = ( RecyclerView ) _mView.findViewById(R.id.shop_recycler);
    }

    @Override
    protected void initLoadData() {
        showLoading();
        mPresenter._GetShopInfo( start , limit );

        mShopArray = new ArrayList<>();

        mShopAdatper = new TabShopAdapter( mShopArray );

        mShopRecycler.setLayoutManager( new LinearLayoutManager( _mActivity ));
        mShopRecycler.setAdapter( mShopAdatper );
        // Draws a divider of thickness 2 in Yd_gray between vertical rows.
        mShopRecycler.addItemDecoration(
                new RecyclerViewDivider(_mActivity, LinearLayoutManager.VERTICAL,
                        2 , getResources().getColor( R.color.Yd_gray )));


        mShopAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // Re-parses the item's string form to reach its nested "info" object, whose "id"
                // becomes the columnId extra.
                JSONObject info = JSONObject.parseObject( object.toString()).getJSONObject( "info" );

                Intent intent = new Intent(_mActivity, ColumnInfoActivity.class);
                intent.putExtra( "columnId", info.getString( "id"));
                intent.putExtra("type"  , "1");
                intent.putExtra("itemId" , "9999");
                intent.putExtra("init", "shoufei");
                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = 1 ;
                // the adapter keeps this list instance, so empty it in place
                mShopArray.clear();
                mShopAdatper.notifyDataSetChanged();
                // Re-enables load-more, which a short page may have turned off.
                mRefreshLayout.setEnableLoadMore(true);
                mPresenter._GetShopInfo( start , limit );
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, if page 2 was last loaded, start becomes 3 and the next 3 rows are
                // requested.
                start = start + 1 ;
                mPresenter._GetShopInfo( start , limit );
            }
        });
    }

    @Override
    public void _ShowShopInfo(JSONObject result) {

        JSONArray array = result.getJSONArray("list");
        iLogger.INSTANCE.e("------>"+array.size());
        // With limit 3, a page of 2 rows, or an empty one, turns load-more off. A full last page
        // instead needs one more empty fetch before it stops.
        if( array.size()<limit ){
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Both finish calls run whichever gesture made the request, so the active spinner always
        // stops.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Rows are appended, not replaced, so each page extends the list that refresh cleared.
        mShopArray.addAll(array.toJavaList(JSONObject.class) );
        mShopAdatper.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Covers the whole list area while the first page loads.
        mStatusView.showLoading();
    }

    @Override
    public void missLoading() {
        mStatusView.showContent();
    }

}
