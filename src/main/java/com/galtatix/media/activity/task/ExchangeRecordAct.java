/*
 * Shows the user's points and exchange history from userintegral/history in a list inside a
 * pull-to-refresh scroll view. initData loads once at start and registers a pull listener that
 * repeats the same request. Each reply stops the refresh spinner. On code 0 it then updates the
 * points label and either creates ExchangeRecordAdapter with the new list or hands the list to
 * setDataChange.
 */
package com.galtatix.media.activity.task;

import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ExchangeRecordAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ExchangeRecordBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.MyListView;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshBase;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordAct extends BaseActivity {

    @BindView(R.id.tvJf)
    TextView tvJf;
    @BindView(R.id.lvRecord)
    MyListView lvRecord;
    @BindView(R.id.pullScrollView)
    PullToRefreshScrollView pullScrollView;

    private ExchangeRecordAdapter adapter;
    /**
     * Replaced by each successful reply rather than appended to, so every reply is passed on as a
     * whole new list.
     */
    private List<ExchangeRecordBean> datas = new ArrayList<>();


    @Override
    protected int initLayoutRes() {
        return R.layout.activity_exchange_record;
    }

    @Override
    protected void initData() {
        getJfRecordList();  //积分记录
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getJfRecordList();
            }
        });
    }

    @OnClick(R.id.navigation_left)
    void onClick() {
        finish();
    }

    private void getJfRecordList() {
        Map<String, String> map = new HashMap<>();
        HttpManager.RequestByGet(this, "userintegral/history", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                // Called before parsing so the spinner stops even when the reply is not valid JSON
                // or reports an error code.
                pullScrollView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A non-zero code changes nothing on screen, so the previous points and list
                    // remain.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int jf = data.getInt("integral");
                        tvJf.setText("当前积分:" + jf);
                        JSONArray jsonList = data.getJSONArray("list");
                        datas = GsonUtil.getGson().fromJson(jsonList.toString(), new TypeToken<List<ExchangeRecordBean>>() {
                        }.getType());
                        //展示数据
                        if (adapter == null) {
                            adapter = new ExchangeRecordAdapter(ExchangeRecordAct.this, datas);
                            lvRecord.setAdapter(adapter);
                        } else {
                            adapter.setDataChange(datas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed request only stops the spinner; the user can pull again to retry.
                pullScrollView.onRefreshComplete();
            }
        });
    }
}
