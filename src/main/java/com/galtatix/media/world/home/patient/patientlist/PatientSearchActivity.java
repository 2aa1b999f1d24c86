/*
 * Searches a project's patients by name and shows the matches in a paged, refreshable list;
 * tapping a row opens the patient's details. Submitting from the keyboard stores the key in
 * searchKey and resets mCurrentPage to 0. requestData then sends token, project id, page index and
 * the optional name to the presenter. The presenter answers through showPatientListInfo or
 * showPatientListFail with the refresh type it was given. Pull-to-refresh, load-more and the
 * details callback reuse the last submitted key and the shared page counter. Rows accumulate in
 * dataSource, which is replaced on a new load and appended to on load-more.
 */
package com.galtatix.media.world.home.patient.patientlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.PatientDetailsActivity;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/***
 * 患者搜索
 */
public class PatientSearchActivity extends BaseSwipeActivity implements PatientListContract.View {

    /**
     * Each request passes one of these codes to the presenter, and the callbacks hand it back, so
     * the view knows whether to replace the rows or append to them. The callbacks test only for
     * RefreshTypeLoadNew; any other value is handled as load-more.
     */
    private static final int RefreshTypeLoadNew = 100001;
    private static final int RefreshTypeLoadMore = 100002;
    private EditText mSearchView;
    private Button cancelButton;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private PatientListPresenter mPresenter;
    private PatientListAdapter mAdapter;

    // 页数
    private int mCurrentPage;
    /**
     * An empty key means requestData sends no patientName parameter, so the request carries no
     * name filter.
     */
    private String searchKey = "";
    /**
     * Read from the "project" extra in initData. requestData calls getProjectId on it with no null
     * check, so the activity needs that extra before any request runs.
     */
    private WorldHomeSelectedEntity homeItem;


    /**
     * Replaced in initData by a fixed-size list of twelve colors. mLastColorIndex starts at 0, so
     * the first row ever colored cannot get index 0.
     */
    private List<String> mColorList = new ArrayList<>();
    private int mLastColorIndex;

    /**
     * The same list object is passed to setNewData on every update. It is cleared and refilled in
     * place rather than reallocated.
     */
    private List<PatientListModel> dataSource = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_patient_search;
    }

    @Override
    protected void initView() {
        // 初始化
        mRefreshLayout = findViewById(R.id.patient_search_refresh_layout);
        // The presenter is attached before any listener that calls requestData is registered.
        mPresenter = new PatientListPresenter();
        mPresenter.attachView(this);

        mSearchView = findViewById(R.id.patient_search_searchview);

        cancelButton = findViewById(R.id.patient_search_cancel_button);
        cancelButton.setOnClickListener(onClick);

        mRecyclerView = findViewById(R.id.patient_search_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new PatientListAdapter(R.layout.item_patient_list);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter.setOnItemClickListener(onItemClick);

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 键盘搜索键触发搜索
                boolean isSearch = false;
                // Only the search action starts a query. Returning false for other actions leaves
                // them to the default editor handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = textView.getText().toString();
                    mCurrentPage = 0;
                    requestData(RefreshTypeLoadNew);
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取传参
        homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
        String[] colorArray = {"#FFAD53", "#FA6400", "#3BC14E", "#B620E0", "#4189FF", "#44D7B6", "#6670FF", "#6DD400", "#32C5FF",
                "#6D778B", "#4F5362", "#FF6B6B"};
        mColorList = Arrays.asList(colorArray);
        // Starting with no data and an empty view shows the empty layout until the first search
        // returns.
        mAdapter.setNewData(null);
        mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showPatientListInfo(int refreshType, List<PatientListModel> listModels) {
        // Each row gets a color that differs from the row before it. mLastColorIndex carries over
        // between calls, so the first row of a load-more page also differs from the last row
        // already shown.
        for (PatientListModel listModel : listModels) {
            listModel.setColor(getColorStr(mLastColorIndex));
        }

        if (refreshType == RefreshTypeLoadNew) {
            dataSource.clear();
            dataSource.addAll(listModels);
            mRefreshLayout.finishRefresh();
        } else {
            // On load-more, an empty page ends paging: the layout is told there is no more data
            // instead of simply finishing.
            if (listModels.size() == 0) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                dataSource.addAll(listModels);
                mRefreshLayout.finishLoadMore();
            }
        }
        // When the combined list is empty, the adapter gets null and the empty view again, the
        // same as the initial state set in initData.
        if (dataSource == null || dataSource.size() == 0) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        } else {
            mAdapter.setNewData(dataSource);
        }

    }

    @Override
    public void showPatientListFail(int refreshType) {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (refreshType == RefreshTypeLoadNew) {
            mRefreshLayout.finishRefresh();
        } else {
            mCurrentPage--;
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }


    /**
     * 网络加载数据
     */
    private void requestData(int refreshType) {

        // Without a stored token, no request is sent and only a toast asks the user to log in
        // again.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            WorldToastUtils.showShort("请重新登录");
        } else {
            HashMap<String, Object> parametar = new HashMap<>();
            parametar.put("token", SPUtil.Token());
            parametar.put("projectId", homeItem.getProjectId());
            // The page index is zero-based: 0 for a new search or refresh, then 1, 2 and so on
            // with each load-more.
            parametar.put("pageIndex", mCurrentPage);
            if (!TextUtils.isEmpty(searchKey)) {
                parametar.put("patientName", searchKey);
            }
            mPresenter.getPatientListInfo(parametar, refreshType);
        }
    }

    /**
     * Draws a random index that differs from lastColorIndex and redraws recursively on a
     * collision. The index stored in mLastColorIndex is the one returned. With the 12 colors,
     * nextInt(12) yields 0 to 11; if last is 4 and 4 is drawn, it draws again. The list needs at
     * least two entries, or a redraw can never differ.
     */
    private String getColorStr(int lastColorIndex) {
        Random r = new Random();
        int colorIndex = r.nextInt(mColorList.size());
        String colorStr;
        if (lastColorIndex == colorIndex) {
            colorStr = getColorStr(lastColorIndex);
        } else {
            mLastColorIndex = colorIndex;
            colorStr = mColorList.get(colorIndex);
        }
        return colorStr;
    }

    /*
     * Item 点击事件
     * */
    public BaseQuickAdapter.OnItemClickListener onItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row is looked up through mAdapter rather than the callback's adapter argument. A
            // null item skips navigation.
            PatientListModel item = mAdapter.getItem(position);
            if (item != null) {
                // The empty bundle is passed as the start options.
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(_mContext, PatientDetailsActivity.class);
                intent.putExtra("patient", item);
                intent.putExtra("project", homeItem);
                // The callback is set again on every click. It reloads as a new search using the
                // current key from page 0, replacing the rows.
                PatientDetailsActivity.setCallBack(new PatientDetailsActivity.PatientDetailsCallBack() {
                    @Override
                    public void refreshPatientDatails() {
                        mCurrentPage = 0;
                        requestData(RefreshTypeLoadNew);
                    }
                });
                startActivity(intent, bundle);
            }
        }
    };

    /***
     * 刷新监听
     */
    public OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh restarts at page 0 with the current searchKey, so pulling down repeats the
            // last search and does not clear it.
            mCurrentPage = 0;
            requestData(RefreshTypeLoadNew);

        }
    };


    /**
     * 加载更多的监听
     */
    public OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request. showPatientListFail undoes this on failure.
            mCurrentPage++;
            requestData(RefreshTypeLoadMore);
        }
    };

    /*
     * 按钮的点击事件监听器
     * */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the cancel button is handled. The keyboard is hidden before leaving the screen.
            switch (v.getId()) {
                case R.id.patient_search_cancel_button:
                    KeybordUtil.hideSoftInput(_mActivity);
                    onBackPressed();
                    break;
            }
        }
    };

    /*
     * 搜索框的监听器
     * */
    public SearchView.OnQueryTextListener onSearchClick = new SearchView.OnQueryTextListener() {
        // Follows the same steps as the editor action: store the key, reset to page 0 and load as
        // new. Returning false leaves SearchView's default submit handling in place.
        @Override
        public boolean onQueryTextSubmit(String s) {
            searchKey = s;
            // 将页数置零
            mCurrentPage = 0;
            requestData(RefreshTypeLoadNew);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    };
}
