/*
 * Shows a paged, pull-to-refresh list loaded from the "columnbought/index" endpoint, with the page
 * number and size sent as the p and ps parameters. Every onResume and every pull-down resets page
 * to 1 and reloads as Refresh. A pull-up increments page and loads as LoadMore. processData merges
 * each response into listColumnBought, the list backing the adapter, and allows pull from the
 * start only once a page comes back short. Clicking a row opens YiGouListActivity for a result,
 * and the playback state it passes along is overwritten by whatever that screen returns.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ColumnBoughtAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ColumnBoughVideoBean;
import com.galtatix.media.bean.ColumnBoughtBean;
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

public class ShoppingActivity extends BaseActivity implements ColumnBoughtAdapter.OnItemClickListener {

    PullToRefreshListView lv_yigou;
    private LoadingView loadView;
    List<ColumnBoughtBean.DataBean.ListBeanX> listColumnBought;
    ColumnBoughtAdapter columnBoughtAdapter;
    TextView tv_message;
    LinearLayout ll_item;

    /**
     * 1-based page number; it is set before each loaddata call and read when the request is built.
     */
    int page;
    /**
     * Sent as ps and also used as the last-page threshold: a page with fewer rows than this turns
     * pull-up off.
     */
    int pagesize = 10;
    /**
     * url, playFlag, position and runningid only carry playback state to YiGouListActivity and
     * back; this screen never reads them otherwise.
     */
    String url;
    boolean playFlag;
    int position;
    int runningid;
    ColumnBoughVideoBean.DataBean.ListBean bean;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_shopping;
    }


    @Override
    protected void initData() {
        initview();
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                // Retry always restarts from the first page, whichever load failed.
                page = 1;
                loaddata(LoadType.Refresh);
            }
        });
    }

    private void initview() {

        tv_message = (TextView) findViewById(R.id.tv_message);
        listColumnBought = new ArrayList<>();
        lv_yigou = (PullToRefreshListView) findViewById(R.id.lv_yigou);
        loadView = (LoadingView) findViewById(R.id.loadView);
        columnBoughtAdapter = new ColumnBoughtAdapter(listColumnBought, this);
        columnBoughtAdapter.setOnItemClickListener(this);


        lv_yigou.setAdapter(columnBoughtAdapter);
        // Both pull directions start enabled; processData narrows this to PULL_FROM_START when a
        // page comes back short.
        lv_yigou.setMode(PullToRefreshBase.Mode.BOTH);
        lv_yigou.setBackWardPosition(2);
        lv_yigou.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loaddata(LoadType.Refresh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loaddata(LoadType.LoadMore);
            }
        });
    }

    private void loaddata(final LoadType type) {

        HashMap<String, String> object = new HashMap<String, String>();
        object.put("p", String.valueOf(page));
        object.put("ps", String.valueOf(pagesize));

        HttpManager.RequestByGet(this, "columnbought/index", object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {

                // The loading view is cleared on any response that arrives, even one whose code is
                // not 0.
                loadView.loadComplete();
                MyLogUtils.info("result:" + json);
                final ColumnBoughtBean index = new Gson().fromJson(json, ColumnBoughtBean.class);
                int code = index.getCode();
                // Only code 0 is merged into the list; any other code just stops the refresh
                // animation and leaves the rows as they were.
                if (code == 0) {
                    processData(type,index);
                } else {
                    lv_yigou.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {

                // The error state offers retry, which reloads as Refresh from the first page.
                loadView.loadError();
                if (type == LoadType.LoadMore) {
                    // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for
                    // the same page again.
                    page--;
                }
                lv_yigou.onRefreshComplete();

            }
        });

    }

    private void processData(LoadType loadType,ColumnBoughtBean index) {

        List<ColumnBoughtBean.DataBean.ListBeanX> list = index.getData().getList();
        switch (loadType) {
            case Dialog:
                // Dialog appends without clearing, unlike Refresh, and toggles the empty message
                // like Refresh does.
                listColumnBought.addAll(list);
                if (list != null && list.size() > 0) {
                    tv_message.setVisibility(View.GONE);
                    // With pagesize 10, a 7-row page means there are no further pages, so only
                    // pull-down stays enabled.
                    if (list.size() < pagesize) {
                        lv_yigou.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_yigou.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    columnBoughtAdapter.notifyDataSetChanged();
                } else {
                    tv_message.setVisibility(View.VISIBLE);
                }
                lv_yigou.onRefreshComplete();

                break;
            case Refresh:
                // The rows are cleared first so that a refresh replaces the list instead of
                // duplicating rows already shown.
                listColumnBought.clear();
                listColumnBought.addAll(list);
                if (list != null && list.size() > 0) {
                    if (list.size() < pagesize) {
                        lv_yigou.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_yigou.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    columnBoughtAdapter.notifyDataSetChanged();
                    tv_message.setVisibility(View.GONE);
                } else {
                    tv_message.setVisibility(View.VISIBLE);
                }
                lv_yigou.onRefreshComplete();
                break;
            case LoadMore:
                // Rows of the new page are appended; an empty or short page shows a toast and
                // turns pull-up off.
                if (list != null && list.size() != 0) {
                    listColumnBought.addAll(list);
                    columnBoughtAdapter.notifyDataSetChanged();
                }
                // A page of exactly 10 rows keeps pull-up enabled; the toast only appears when a
                // later page returns 0 to 9 rows.
                if (list == null || list.size() < pagesize) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
                    lv_yigou.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                lv_yigou.onRefreshComplete();
                break;
        }

    }

    @Override
    public void onItemClick(int postion) {

        Intent intent = new Intent(this, YiGouListActivity.class);
        // The adapter was built on listColumnBought itself, so the clicked index maps directly
        // into it.
        intent.putExtra("id", listColumnBought.get(postion).getInfo().getId());

        // The extra keys, including "palyingurl", must match those read by YiGouListActivity.
        intent.putExtra("palyingurl", url);
        intent.putExtra("playFlag", playFlag);
        intent.putExtra("position", position);
        intent.putExtra("runningid", runningid);
        // Request code 0 is not checked in onActivityResult; any returned Intent updates the
        // playback state.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without an Intent keeps the previous state. Missing extras fall back to false
        // or 0, and url falls back to null.
        if (data != null) {
            url = data.getStringExtra("url");
             playFlag = data.getBooleanExtra("playFlag", false);
             position = data.getIntExtra("position", 0);
             runningid = data.getIntExtra("runningid", 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android, onActivityResult runs before onResume, so returning from YiGouListActivity
        // stores its state and then reloads page 1.
        page=1;
        loaddata(LoadType.Refresh);

    }
}
