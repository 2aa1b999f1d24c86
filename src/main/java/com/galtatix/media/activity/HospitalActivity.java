/*
 * Form screen where the user names a hospital and picks its level. Typing searches hospitals page
 * by page through HospitalPresenter. Tapping a suggestion copies its name into the field. The
 * levels come from a server result and are offered in a RankDialog. The next button saves both
 * values, and when the presenter calls Jump_HospitalJob, HospitalJobActivity opens with the init
 * extra and the stored level data.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.HospitalAdapter;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.HospitalContract;
import com.galtatix.media.presenter.HospitalPresenter;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.RankDialog;
import com.galtatix.media.widget.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：填写用户信息
 */
public class HospitalActivity extends BaseSwipeActivity implements HospitalContract.View {
    private HospitalPresenter mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    private ClearEditText mHospitalSearch;//医院搜索
    private RecyclerView mHospitalRecycler;
    private TextView mHospitalLevelText;
    private RelativeLayout mHospitalLevelSelect;
    private TextView mHospitalNext;
    private JSONObject mSubscribeObject;
    private HospitalAdapter mHospitalAdapter;
    private List<JSONObject> mHospitalArray;
    /**
     * start is the 1-based page number shared by the search watcher, the load-more listener and
     * Show_Hospital; limit is the page size sent with every request.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Name of the last hospital picked from the list; it lets afterTextChanged skip the search
     * that the pick's own setText would trigger.
     */
    private String isSelectSearchText = "";
    /**
     * Level to highlight in the rank dialog, compared with each level name in Show_HospitalLevel.
     */
    String mLevel = "";
    private String mInit;

    @Override
    protected int initLayout() {
        return R.layout.activity_hospital;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
        mPresenter = new HospitalPresenter();
        mPresenter.attachView(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more paging is used; pull-to-refresh is switched off.
        mRefreshLayout.setEnableRefresh(false);
        mHospitalSearch = findViewById(R.id.hospital_search);
        //监听搜索框
        mHospitalSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has focus and holds text.
                if (mHospitalSearch.hasFocus) {
                    mHospitalSearch.setDrawableVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restarts paging at page 1 so that Show_Hospital replaces the list
                // rather than appending. The comparison uses the untrimmed text: after a pick sets
                // exactly that name, no request goes out, but typing more, even a space, searches
                // again with the trimmed text.
                start = 1;
                if (!s.toString().equals(isSelectSearchText)) {
                    mPresenter.Get_Hospital(s.toString().trim(), start, limit);
                }
            }
        });
        mHospitalRecycler = findViewById(R.id.hospital_recycler);
        mHospitalLevelText = (TextView) findViewById(R.id.hospital_level_text);
        mHospitalLevelSelect = (RelativeLayout) findViewById(R.id.hospital_level_select);
        mHospitalNext = (TextView) findViewById(R.id.hospital_next);
        mHospitalNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hospital = mHospitalSearch.getText().toString().trim();
                String level = mHospitalLevelText.getText().toString().trim();
                // Both values are required; the level text is filled only by a RankDialog pick.
                if (TextUtils.isEmpty(hospital) || TextUtils.isEmpty(level)) {
                    iToaster.INSTANCE.showShort("请输入医院名称并选择医院级别");
                } else {
                    mPresenter.Save_UserInfo(hospital, level);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The init extra is passed on unchanged to HospitalJobActivity.
        mInit = getIntent().getStringExtra("init");
        //获取医院级别
        mPresenter.Get_HospitalLevel();
        mHospitalArray = new ArrayList<>();
        mHospitalAdapter = new HospitalAdapter(mHospitalArray);
        mHospitalRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mHospitalRecycler.setAdapter(mHospitalAdapter);
        mHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is turned into its string form and parsed into a new JSONObject before
                // its name is read.
                Object object = adapter.getItem(position);
                JSONObject item = JSONObject.parseObject(object.toString());
                isSelectSearchText = item.getString( "name");
                mHospitalSearch.setText(isSelectSearchText);
                mHospitalSearch.setSelection(isSelectSearchText.length());
                KeybordUtil.closeKeybord(mHospitalSearch, _mContext);
                // Clearing the list after a pick hides the suggestions.
                mHospitalArray.clear();
                mHospitalAdapter.notifyDataSetChanged();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a search start is 1. Each pull-up raises it to 2, 3 and so on, and
                // requests that page with the field's current trimmed text; Show_Hospital appends
                // the result.
                start++;
                String search = mHospitalSearch.getText().toString().trim();
                mPresenter.Get_Hospital(search, start, limit);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    //显示医院级别
    @Override
    public void Show_HospitalLevel(JSONObject result) {
        // The whole result is kept for Jump_HospitalJob, which sends it to the next screen, so
        // that jump depends on this call having run first.
        mSubscribeObject = result;
        JSONArray mArray = result.getJSONArray("list");
        JSONObject mItem = new JSONObject();
        // Only the entry named step_1 supplies the levels. Its value field holds a JSON string
        // array, parsed below.
        for (int i = 0; i < mArray.size(); i++) {
            JSONObject item = mArray.getJSONObject(i);
            String name = item.getString("name");
            if (name.equals("step_1")) {
                mItem = item;
                break;
            }
        }
        List<String> mRankData = JSONObject.parseArray(mItem.getString("value"), String.class);
        final JSONArray mRankArray = new JSONArray();
        for (String rank : mRankData) {
            JSONObject item = new JSONObject();
            item.put("name", rank);
            // Each level becomes a {name, color} object for RankDialog: the one equal to mLevel
            // gets the highlight color key, and every other level gets the default key.
            if (mLevel.equals(rank)) {
                item.put("color", "Cor_1495EB");
            } else {
                item.put("color", "Cor_333333");
            }
            mRankArray.add(item);
        }
        // The listener is attached only once the levels arrive, since initView sets none on this
        // row; taps before that do nothing.
        mHospitalLevelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankDialog._GetInstance(_mContext).initView(mRankArray, false).initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        String name = item.getString("name");
                        // A pick only fills the level text that the next button reads.
                        mHospitalLevelText.setText(name);
                        iLogger.INSTANCE.e(name);
                    }
                }).show();
            }
        });
    }

    //显示医院列表
    @Override
    public void Show_Hospital(JSONObject result) {
        // Ends the load-more animation for whichever page arrived. Page 1 replaces the list and
        // later pages are appended.
        mRefreshLayout.finishLoadMore();
        JSONArray array = result.getJSONArray("list");
        if (start == 1) {
            mHospitalArray.clear();
        }
        mHospitalArray.addAll(array.toJavaList(JSONObject.class));
        mHospitalAdapter.notifyDataSetChanged();
    }

    //跳转填写职位信息界面
    @Override
    public void Jump_HospitalJob(JSONObject result) {
        // The screen is registered with AppManager, then HospitalJobActivity is started for a
        // result with request code 1004.
        AppManager.Instance().addHospitalActivity(this);
        Intent intent = new Intent();
        intent.setClass(_mContext, HospitalJobActivity.class);
        intent.putExtra("init", mInit);
        intent.putExtra("subscribe", mSubscribeObject.toString());
        startActivityForResult(intent, 1004);
    }

    @Override
    protected void onClickLoad() {

    }

}
