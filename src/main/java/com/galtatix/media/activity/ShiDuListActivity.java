/*
 * Lists the trial items of one column, loading pages of pagesize entries from
 * "columnnobought/tryList" and showing them through TryReadAdapter. loaddata sends the column id,
 * page and page size, and processData either appends to or replaces listTryRead depending on the
 * LoadType, then ends the pull gesture. Pull-down and the loading view's retry reset page to 1,
 * pull-up advances it, and a tapped row opens ShiDuDetail1Activity with the item id and column id.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.adapter.TryReadAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.TryReadBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.LoadType;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.LoadingView;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshBase;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShiDuListActivity extends BaseActivity {
    RelativeLayout navigation_left;
    PullToRefreshListView lv_shidu;
    TryReadAdapter adapter;
    List<TryReadBean.DataBean.ListBean> listTryRead;
    @BindView(R.id.loadView)
    LoadingView loadView;
    private String title;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * page is 1 for the first request, after a pull-down and on a retry. pagesize is sent as "ps"
     * and also decides when to stop offering pull-up.
     */
    int column_id,page=1,pagesize=10;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_shidu_list;
    }

    @Override
    protected void initData() {
        AppManager.getAppManager().addActivity(this);
        column_id = getIntent().getIntExtra("id",0);
        title=getIntent().getStringExtra("title");
        // tvTitle is a ButterKnife field, so it must already be bound when initData runs; a
        // missing title extra gives null.
        tvTitle.setText(title);
        initView();
        // The first load uses Dialog, which appends to the still-empty list.
        loaddata(LoadType.Dialog);
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                // Retry restarts from the first page and uses Refresh, so rows already shown are
                // replaced rather than doubled.
                page = 1;
                loaddata(LoadType.Refresh);
            }
        });
    }

    private void initView() {
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_shidu = (PullToRefreshListView) findViewById(R.id.lv_shidu);
        listTryRead=new ArrayList<>();
        adapter=new TryReadAdapter(listTryRead,this);
        lv_shidu.setAdapter(adapter);
        // Both directions start enabled; processData narrows this to pull-down only once a short
        // page shows there is nothing more.
        lv_shidu.setMode(PullToRefreshBase.Mode.BOTH);
        lv_shidu.setBackWardPosition(2);
        lv_shidu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                loaddata(LoadType.Refresh);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page is advanced before the request; onFailure steps it back for a load-more.
                page++;
                loaddata(LoadType.LoadMore); //上拉加载更多
            }
        });
        lv_shidu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ShiDuListActivity.this,ShiDuDetail1Activity.class);
                // Row positions are one ahead of listTryRead indexes here, so row position 1 reads
                // element 0.
                intent.putExtra("id",listTryRead.get(position-1).getId());
                intent.putExtra("column_id",column_id);
                startActivity(intent);
            }
        });

    }

/**
 * Sends id, p and ps as strings; column 5 on page 3 gives id=5, p=3, ps=10. The LoadType is used
 * only to decide what to do with the reply.
 */
private void loaddata(final LoadType type){
    HashMap<String,String> object=new HashMap<>();
    object.put("id",String.valueOf(column_id));
    object.put("p",String.valueOf(page));
    object.put("ps",String.valueOf(pagesize));

        HttpManager.RequestByGet(this, "columnnobought/tryList", object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                // For a nonzero code the list is untouched and only the refresh is ended.
                loadView.loadComplete();
                MyLogUtils.info("result:"+result);
                TryReadBean index = new Gson().fromJson(result, TryReadBean.class);
                int code = index.getCode();
                if (code == 0) {
                    processData(type,index);
                } else {
                    lv_shidu.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                if (type == LoadType.LoadMore) {
                    page--;
                }
                // Any failure, including a refresh or a load-more, puts the loading view in its
                // error state, and a retry from there reloads page 1.
                loadView.loadError();
                lv_shidu.onRefreshComplete();
            }

        });
}

    /**
     * Called only for a code-0 reply.
     */
    private void processData(LoadType loadType, TryReadBean tryReadBean){
        TryReadBean result = tryReadBean;
        List<TryReadBean.DataBean.ListBean> list = result.getData().getList();
        switch (loadType){
            case Dialog:         //第一次加载数据：一个个添加到当前的listTryRead集合中
                // Adds without clearing because this is the first load into an empty list.
                listTryRead.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than pagesize ends paging: 7 items with a pagesize of 10 turns
                // off pull-up, while exactly 10 items keeps it on.
                if (list.size() < pagesize) {
                    lv_shidu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_shidu.setMode(PullToRefreshBase.Mode.BOTH);
                }
                lv_shidu.onRefreshComplete();   //结束下拉刷新
                break;
            case Refresh:     //下拉刷新  最新数据：需要将当前的listTryRead集合先清空,再将最新数据添加到listTryRead集合中

                // Clears first because page is back at 1 and the reply is the whole first page
                // again.
                listTryRead.clear();
                listTryRead.addAll(list);
                adapter.notifyDataSetChanged();
                if (list.size() < pagesize) {
                    lv_shidu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_shidu.setMode(PullToRefreshBase.Mode.BOTH);
                }
                lv_shidu.onRefreshComplete();   //结束下拉刷新
                break;
            case LoadMore:   //加载更多 ： 在当前的listTryRead集合中继续添加新的数据
                // Load-more leaves the mode unchanged; a null or empty page only shows a toast and
                // adds nothing.
                if (list != null && list.size() != 0) {
                    listTryRead.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();

                }
                lv_shidu.onRefreshComplete();   //结束加载更多
                break;
        }
    }


}
