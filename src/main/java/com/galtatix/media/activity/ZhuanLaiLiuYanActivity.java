/*
 * Shows a list of column comments fetched from the server and opens a detail screen for the one
 * tapped. initData first builds the list, its adapter and the back button in initview, then
 * requests "user/columnComment" with no parameters. A response with code 0 appends its items to
 * the list the adapter reads and refreshes it. A failed request puts the loading view in its error
 * state, and its retry listener repeats the same request.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ZhuanLaiDetailAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ZhuanLaiDetailBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhuanLaiLiuYanActivity extends BaseActivity {
    RelativeLayout navigation_left;
    ZhuanLaiDetailAdapter adapter;
    /**
     * Backing list shared with the adapter. The adapter's rows come from this list, so it is
     * created before the adapter and filled in place rather than replaced.
     */
    List<ZhuanLaiDetailBean.DataBean.ListBean> listZhuanLaiDetail;
    ListView lv_liuyan;
    @BindView(R.id.loadView)
    LoadingView loadView;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_zhuan_lai_liuyan;
    }

    @Override
    protected void initData() {
        // initview must run first, because the success callback writes into the list and adapter
        // it creates.
        initview();
        loaddata();
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                loaddata();
            }
        });
    }

    private void initview() {
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listZhuanLaiDetail = new ArrayList<>();
        lv_liuyan = (ListView) findViewById(R.id.lv_liuyan);
        adapter = new ZhuanLaiDetailAdapter(listZhuanLaiDetail, this);
        lv_liuyan.setAdapter(adapter);
        lv_liuyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhuanLaiLiuYanActivity.this, LiuYanDetailActivity.class);
                // The position indexes straight into listZhuanLaiDetail, and it is the item's own
                // id, not the row id parameter, that is passed on as "id".
                intent.putExtra("id", listZhuanLaiDetail.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void loaddata() {
        try {
            HttpManager.RequestByGet(this, "user/columnComment", new HashMap<String, String>(), new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    loadView.loadComplete();
                    Gson gson = new Gson();
                    ZhuanLaiDetailBean bean = gson.fromJson(json, ZhuanLaiDetailBean.class);
                    // A non-zero code leaves the list as it is, even though the loading view has
                    // already been marked complete.
                    if (bean.getCode() == 0) {
                        listZhuanLaiDetail.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String error) {
                    loadView.loadError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
