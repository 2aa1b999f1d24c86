/*
 * Shows a paged, pull-to-refresh list of column entries fetched with GET from "column/index",
 * sending the page number as "p" and the page size as "ps". initData builds the views and an
 * adapter over one shared list, then starts a Dialog load. Each response is parsed into ColumnBean
 * and, when its code is 0, merged into that list according to its LoadType. Pull-down, the loading
 * view's retry, a ColumnEvent from EventBus and an UPDATE_COLUMN_ACTION broadcast each start a
 * Refresh load, while pull-up asks for the next page. Tapping a row opens one of two activities,
 * chosen by the entry's type.
 */
package com.galtatix.media.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ColumnAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ColumnBean;
import com.galtatix.media.event.ColumnEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnActivity extends BaseActivity {
    /**
     * Broadcast action that UpdateColumnReceiver listens for; a broadcast with this exact string
     * makes the list reload from page 1.
     */
    public static final String UPDATE_COLUMN_ACTION = "update_cilumn_action";
    LoadingView loadView;
    PullToRefreshListView lv_columnSubscribe;
    /**
     * Sent as "ps", and also the threshold that decides whether pull-up loading stays enabled.
     */
    int pagesize = 10;
    /**
     * Sent as "p". It is 0 for the first load, and every Refresh load resets it to 1.
     */
    int page;
    /**
     * Backing list shared with columnAdapter; it is created once in initview and then only changed
     * in place, so the adapter keeps seeing the same instance.
     */
    List<ColumnBean.DataBean.ListBean> list;
    ColumnAdapter columnAdapter;
    LinearLayout ll_zhuanlai;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_column;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onMessage receives ColumnEvent posts
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        // The views, list and adapter must exist before loaddata runs, because its callbacks use
        // loadView, list and columnAdapter.
        initview();
        loaddata(LoadType.Dialog);
        // A retry from the error state reloads from the first page instead of repeating the page
        // that failed.
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {

            @Override
            public void OnRetry() {
                loaddata(LoadType.Refresh);
            }
        });
    }

    private void loaddata(final LoadType type) {
        if (type == LoadType.Refresh) {
            page = 1;
        }
        System.out.println("page====" + page);
        HashMap<String, String> object = new HashMap<>();
        object.put("p", String.valueOf(page));
        object.put("ps", String.valueOf(pagesize));
        try {
            // On success the loading view is dismissed before parsing; on failure it switches to
            // its error state and any pull animation is ended.
            HttpManager.RequestByGet(this, "column/index", object, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String result) {
                    loadView.loadComplete();
                    MyLogUtils.info("result:" + result);
                    ColumnBean bean = new Gson().fromJson(result, ColumnBean.class);
                    // Only a code of 0 reaches processData; any other code leaves the list
                    // unchanged.
                    if (bean.getCode() == 0) {
                        processData(type, bean);
                    }
                }

                @Override
                public void onFailure(String error) {
                    loadView.loadError();
                    lv_columnSubscribe.onRefreshComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges one page into list: Dialog appends, Refresh replaces the contents, and LoadMore
     * appends or reports that there is nothing more. Each branch ends the pull indicator.
     */
    private void processData(LoadType loadType, ColumnBean bean) {
        List<ColumnBean.DataBean.ListBean> listColumn = bean.getData().getList();
        switch (loadType) {
            case Dialog:
                list.addAll(listColumn);
                columnAdapter.notifyDataSetChanged();
                // A short page means there is no further page, so pull-up is turned off. For
                // example, 7 entries with pagesize 10 leave only pull-down, while 10 entries
                // enable both directions.
                if (list.size() < pagesize) {
                    lv_columnSubscribe.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_columnSubscribe.setMode(PullToRefreshBase.Mode.BOTH);
                }
                lv_columnSubscribe.onRefreshComplete();
                break;
            case Refresh:
                list.clear();
                list.addAll(listColumn);
                columnAdapter.notifyDataSetChanged();
                if (list.size() < pagesize) {
                    lv_columnSubscribe.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_columnSubscribe.setMode(PullToRefreshBase.Mode.BOTH);
                }
                lv_columnSubscribe.onRefreshComplete();
                break;
            // LoadMore leaves the pull mode as it is; an empty or null page only shows a long
            // toast.
            case LoadMore:
                if (listColumn == null || listColumn.size() == 0) {
                    Toast.makeText(ColumnActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                } else {
                    list.addAll(listColumn);
                    columnAdapter.notifyDataSetChanged();
                }
                lv_columnSubscribe.onRefreshComplete();
                break;
        }
    }

    private void initview() {
        list = new ArrayList<>();
        loadView = (LoadingView) findViewById(R.id.loadView);
        lv_columnSubscribe = (PullToRefreshListView) findViewById(R.id.lv_columnSubscribe);
        columnAdapter = new ColumnAdapter(list, this);
        lv_columnSubscribe.setAdapter(columnAdapter);
        lv_columnSubscribe.setMode(PullToRefreshBase.Mode.BOTH);
        lv_columnSubscribe.setBackWardPosition(2);
        lv_columnSubscribe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loaddata(LoadType.Refresh);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page number and sends a request only when the list already
                // holds at least one full page.
                page++;
                if (list.size() >= pagesize) {
                    loaddata(LoadType.LoadMore);
                }
            }
        });

        lv_columnSubscribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter position is one more than the list index, so position 1 is list
                // element 0. Type 1 opens YiGouListActivity with only the id; any other type opens
                // ZhuanLaiDetalActivity with both the type and the id.
                if (list.get(position - 1).getType() == 1) {
                    Intent intent = new Intent(ColumnActivity.this, YiGouListActivity.class);
                    intent.putExtra("id", list.get(position - 1).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ColumnActivity.this, ZhuanLaiDetalActivity.class);
                    intent.putExtra("type", list.get(position - 1).getType());
                    intent.putExtra("id", list.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Delivered on the main thread, so the Refresh load it starts is issued from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ColumnEvent event) {
        loaddata(LoadType.Refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is created in onStart, so it is still null if the activity is destroyed
        // before it ever starts.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private UpdateColumnReceiver receiver;

    @Override
    protected void onStart() {
        super.onStart();
        // The null check makes registration happen only once, even though onStart runs each time
        // the activity comes back to the foreground; the matching unregister is in onDestroy.
        if (receiver == null) {
            receiver = new UpdateColumnReceiver();
            registerReceiver(receiver, new IntentFilter(UPDATE_COLUMN_ACTION));
        }
    }


    class UpdateColumnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loaddata(LoadType.Refresh);
        }
    }
}
