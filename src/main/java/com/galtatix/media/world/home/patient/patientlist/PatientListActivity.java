/*
 * Shows a paged, filterable list of study subjects for the one project passed in the "item" extra,
 * with pull-to-refresh and load-more. initView wires the views and attaches the presenter, and
 * initData then reads the project and starts the first load, so it relies on the fields initView
 * sets. Every load goes through requestData, which builds the request from the saved token, the
 * project id, mCurrentPage and any active filters and hands it to the presenter. The presenter
 * answers through showPatientListInfo or showPatientListFail with the same refresh type, and that
 * type decides whether rows replace or extend dataSource. The header buttons open related screens,
 * and the three filter buttons share one drop-down popup.
 */
package com.galtatix.media.world.home.patient.patientlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.dataresult.DataResultActivity;
import com.galtatix.media.world.home.declare.WorldDeclareActivity;
import com.galtatix.media.world.home.patient.PatientDetailsActivity;
import com.galtatix.media.world.home.patient.selected.PatientAddActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 *  受试者列表
 */
public class PatientListActivity extends BaseSwipeActivity implements PatientListContract.View {

    private PatientListPresenter mPresenter;
    private RefreshLayout mRefreshLayout;
    private View mPopupView;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;
    private TextView mSelectedOneTv,mSelectedTwoTv,mSelectedThreeTv;
    private LinearLayoutManager mLayoutManager;
    private PatientListAdapter mAdapter;
    /**
     * Zero-based page index sent as "pageIndex". A refresh or a filter change resets it to 0,
     * load-more adds one, and a failed load-more takes that one back.
     */
    private int mCurrentPage = 0;
    /**
     * Rows gathered across all loaded pages. The same list instance is handed to the adapter on
     * every non-empty result.
     */
    private List<PatientListModel> dataSource = new ArrayList<>();
    private ImageButton mBackButton,mSmButton,mTjButton;
    private Button mSearchButton,mAllButton,mFinishButton,mFollowButton,mCurrentButton;
    private LinearLayout mAddButton;
    /**
     * Project read from the "item" extra. Its name is the title and its id goes into every
     * request, so it must be set before the first requestData call.
     */
    private WorldHomeSelectedEntity homeItem;
    /**
     * Starts empty and is replaced in initData by a fixed list of twelve colour strings.
     * getColorStr picks from it.
     */
    private List<String> mColorList = new ArrayList<>();
    /**
     * Index of the colour given to the previous row, so the next row can get a different one. It
     * starts at 0, so the very first pick is never index 0.
     */
    private int mLastColorIndex;
    /**
     * Tags each request so the response can be matched to it. The presenter passes the tag back
     * unchanged, and the view uses it to choose between replacing and appending rows and to decide
     * which indicator to finish.
     */
    private static final int RefreshTypeLoadNew = 100001;
    private static final int RefreshTypeLoadMore = 100002;
    /**
     * Filter values sent to the server. -1 means no filter and the parameter is left out. The
     * filters combine, so choosing one category does not clear the others.
     */
    private int pStatus = -1,baselineStatus = -1,followUpStatus = -1;
    /**
     * Which filter the shared popup is editing: 0 inclusion status, 1 baseline information, 2
     * follow-up. onChangeClick sets it and mSelectOnClick reads it.
     */
    private int mCurrentSelectd = 0;
    @Override
    protected int initLayout() {
        return R.layout.activity_patient_list;
    }

    @Override
    protected void initView() {
        //设置状态栏为白色背景 黑色文字
        iStatusBar.INSTANCE.darkMode(this);
        mTitleTextView = findViewById(R.id.patient_list_title_textview);
        mPresenter = new PatientListPresenter();
        mPresenter.attachView(this);
        mRefreshLayout = findViewById(R.id.patient_list_refresh_layout);
        mBackButton = findViewById(R.id.patient_list_back_button);
        mSmButton = findViewById(R.id.patient_list_sm_button);
        mTjButton = findViewById(R.id.patient_tj_button);
        mSearchButton = findViewById(R.id.patient_list_search_button);
        mAddButton = findViewById(R.id.patient_list_add_button);

        mBackButton.setOnClickListener(onClick);
        mSearchButton.setOnClickListener(onClick);
        mTjButton.setOnClickListener(onClick);
        mSmButton.setOnClickListener(onClick);
        mAddButton.setOnClickListener(onClick);

        mAllButton = findViewById(R.id.patient_list_all_button);
        mFinishButton = findViewById(R.id.patient_list_finish_button);
        mFollowButton = findViewById(R.id.patient_list_follow_button);
        mCurrentButton = mAllButton;
        mAllButton.setOnClickListener(onChangeClick);
        mFinishButton.setOnClickListener(onChangeClick);
        mFollowButton.setOnClickListener(onChangeClick);
        mRecyclerView = findViewById(R.id.patient_list_recyclerview);

        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new PatientListAdapter(R.layout.item_patient_list);
        mRecyclerView.setAdapter(mAdapter);
        // One listener instance handles every row tap, pull-to-refresh and load-more, and each of
        // them ends in requestData.
        mAdapter.setOnItemClickListener(onItemClick);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        //popwinodw 集合样式
        mPopupView = this.getLayoutInflater().inflate(R.layout.world_patient_list_selected, null);
        // One popup serves all three filter buttons. Only its three text rows change, and they are
        // relabelled on each filter button click.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mSelectedOneTv = mPopupView.findViewById(R.id.world_patient_list_selected_one_tv);
        mSelectedTwoTv = mPopupView.findViewById(R.id.world_patient_list_selected_two_tv);
        mSelectedThreeTv = mPopupView.findViewById(R.id.world_patient_list_selected_three_tv);
        // The same three rows mean different filter values depending on mCurrentSelectd at the
        // moment they are tapped.
        mSelectedOneTv.setOnClickListener(mSelectOnClick);
        mSelectedTwoTv.setOnClickListener(mSelectOnClick);
        mSelectedThreeTv.setOnClickListener(mSelectOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "item" extra must be present, because its project name and id are read here and in
        // every request.
        homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("item");
        mTitleTextView.setText(homeItem.getProjectName());
        mCurrentPage = 0;
        String[] colors = {"#FFAD53", "#FA6400", "#3BC14E", "#B620E0", "#4189FF", "#44D7B6", "#6670FF", "#6DD400", "#32C5FF", "#6D778B", "#4F5362", "#FF6B6B"};
        mColorList = Arrays.asList(colors);
        // The first load asks for page 0 with no filters, because all three status fields start at
        // -1.
        requestData(RefreshTypeLoadNew);
    }

    @Override
    protected void onClickLoad() {

    }
    //刷新加载
    public OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A pull-to-refresh turns load-more back on before reloading from page 0.
            mRefreshLayout.setEnableLoadMore(true);
            mCurrentPage = 0;
            requestData(RefreshTypeLoadNew);
        }
    };
    //加载更多
    public OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            // The page is advanced before the request. If the request fails, showPatientListFail
            // moves it back, so a failed page 3 returns the index to 2.
            mCurrentPage ++;
            requestData(RefreshTypeLoadMore);
        }
    };
    //点击item
    public BaseQuickAdapter.OnItemClickListener onItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // getItem is null-checked so a position with no model opens nothing.
            PatientListModel patientListInfo = mAdapter.getItem(position);
            if(patientListInfo != null){
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(_mContext, PatientDetailsActivity.class);
                intent.putExtra("patient",patientListInfo);
                intent.putExtra("project",homeItem);
                // The static callback is replaced on every row tap before the details screen
                // starts. When the details screen calls it, the list reloads from page 0 with the
                // current filters.
                PatientDetailsActivity.setCallBack(new PatientDetailsActivity.PatientDetailsCallBack() {
                    @Override
                    public void refreshPatientDatails() {
                        requestData(RefreshTypeLoadNew);
                    }
                });
                // The bundle is passed empty as start options.
                startActivity(intent,bundle);
            }
        }
    };

    //header middle tail点击事件
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Search and add both receive the project as "project". The declare and data-result
            // screens are started without extras.
            switch (v.getId()){
                case R.id.patient_list_sm_button:
                    Intent smIntent = new Intent();
                    smIntent.setClass(_mContext, WorldDeclareActivity.class);
                    startActivity(smIntent);
                    break;
                case R.id.patient_list_search_button:
                    Intent searchIntent = new Intent();
                    searchIntent.setClass(_mContext, PatientSearchActivity.class);
                    searchIntent.putExtra("project",homeItem);
                    startActivity(searchIntent);
                    break;
                case R.id.patient_tj_button:
                    Intent dataResultIntent = new Intent();
                    dataResultIntent.setClass(_mContext, DataResultActivity.class);
                    startActivity(dataResultIntent);
                    break;
                case R.id.patient_list_back_button:
                    onBackPressed();
                    break;
                case R.id.patient_list_add_button:
                    Intent patientAddIntent = new Intent();
                    patientAddIntent.setClass(_mContext, PatientAddActivity.class);
                    patientAddIntent.putExtra("project",homeItem);
                    startActivity(patientAddIntent);
                    break;
                    default:
            }
        }
    };
    //选择集合点击事件
    public View.OnClickListener onChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These are three separate id checks. The one that matches relabels the shared popup
            // rows and records the category before the popup is toggled.
            if(v.getId() == mAllButton.getId()){
                mSelectedOneTv.setText("全部病例");
                mSelectedTwoTv.setText("已入选");
                mSelectedThreeTv.setText("未入选");
                mCurrentSelectd = 0;
            }
            if(v.getId() == mFinishButton.getId()){
                mSelectedOneTv.setText("全部基线信息");
                mSelectedTwoTv.setText("已提交基线信息");
                mSelectedThreeTv.setText("未提交基线信息");
                mCurrentSelectd = 1;
            }
            if(v.getId() == mFollowButton.getId()){
                mSelectedOneTv.setText("全部随访信息");
                mSelectedTwoTv.setText("已开始随访");
                mSelectedThreeTv.setText("未开始随访");
                mCurrentSelectd = 2;
            }
            // The popup toggles on any filter button click. If it is open from one filter and
            // another filter is tapped, the labels switch but the popup closes, and a further tap
            // opens it under that button.
            if(mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(v);
            }
        }
    };
    //集合选中点击事件
    public View.OnClickListener mSelectOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row one, two and three map as follows: inclusion -1, 1, 2; baseline -1, 1, 3;
            // follow-up -1, 1, 0. For example, in category 1 tapping the third row sets
            // baselineStatus to 3, relabels the baseline button and reloads.
            switch (mCurrentSelectd){
                case 0:
                    if(v.getId() == R.id.world_patient_list_selected_one_tv){
                        pStatus = -1;
                        mAllButton.setText("全部病例");
                    } else if(v.getId() == R.id.world_patient_list_selected_two_tv){
                        pStatus = 1;
                        mAllButton.setText("已入选");
                    } else if(v.getId() == R.id.world_patient_list_selected_three_tv){
                        pStatus = 2;
                        mAllButton.setText( "未入选");
                    }
                    // A LoadNew request resets the page to 0, so the filtered list starts again
                    // from its first page instead of appending.
                    requestData(RefreshTypeLoadNew);
                    break;
                case 1:
                    if(v.getId() == R.id.world_patient_list_selected_one_tv){
                        mFinishButton.setText("全部基线信息");
                        baselineStatus = -1;
                    } else if(v.getId() == R.id.world_patient_list_selected_two_tv){
                        mFinishButton.setText("已提交基线信息");
                        baselineStatus = 1;
                    } else if(v.getId() == R.id.world_patient_list_selected_three_tv){
                        mFinishButton.setText("未提交基线信息");
                        baselineStatus = 3;
                    }
                    requestData(RefreshTypeLoadNew);
                    break;
                case 2:
                    if(v.getId() == R.id.world_patient_list_selected_one_tv){
                        mFollowButton.setText("全部随访信息");
                        followUpStatus = -1;
                    } else if(v.getId() == R.id.world_patient_list_selected_two_tv){
                        mFollowButton.setText("已开始随访");
                        followUpStatus = 1;
                    } else if(v.getId() == R.id.world_patient_list_selected_three_tv){
                        mFollowButton.setText("未开始随访");
                        followUpStatus = 0;
                    }
                    requestData(RefreshTypeLoadNew);
                    break;
                    default:
            }
            // The popup closes after any choice, including an id that matched no branch.
            mPopupWindow.dismiss();
        }
    };

    private void requestData(int type){
        // Without a saved token, the guide screen is opened and no request is sent.
        if(TextUtils.isEmpty(SPUtil.Token())){
            startActivity(new Intent(_mActivity, GuideActivity.class));
        } else {
            //重新加载时从第一页开始
            if(type == RefreshTypeLoadNew){
                mCurrentPage = 0;
            }
            HashMap<String,Object> parametar = new HashMap<>();
            parametar.put("token", SPUtil.Token());
            parametar.put("projectId",homeItem.getProjectId());
            parametar.put("pageIndex",mCurrentPage);
            // Only set filters are sent. For example, pStatus 1 and followUpStatus 0 together send
            // "pstatus"=1 and "followUpStatus"=0, and leave out "baselineStatus".
            if(pStatus != -1){
                parametar.put("pstatus",pStatus);
            }
            if(followUpStatus != -1){
                parametar.put("followUpStatus",followUpStatus);
            }
            if(baselineStatus != -1){
                parametar.put("baselineStatus",baselineStatus);
            }
            //日志中不输出token
            HashMap<String,Object> logParametar = new HashMap<>(parametar);
            logParametar.remove("token");
            Log.i("参数设置", "requestData: " + logParametar.toString());
            // The call returns at once. The result arrives later through showPatientListInfo or
            // showPatientListFail with the same type.
            mPresenter.getPatientListInfo(parametar,type);
        }
    }

    @Override
    public void showPatientListInfo(int RefreshType,List<PatientListModel> patientListInfo) {
        // Colours are chosen for the new rows before deciding to replace or append. Each row gets
        // a colour different from the row coloured just before it, even across pages.
        for (PatientListModel patientListModel:patientListInfo){
            patientListModel.setColor(getColorStr(mLastColorIndex));
        }
        // A LoadNew result replaces all rows, even when it is empty.
        if(RefreshType == RefreshTypeLoadNew){
            dataSource.clear();
            dataSource.addAll(patientListInfo);
            mRefreshLayout.finishRefresh();
        } else {
            // An empty load-more page marks the layout as having no more data and leaves the rows
            // unchanged.
            if(patientListInfo.size() == 0){
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                dataSource.addAll(patientListInfo);
                mRefreshLayout.finishLoadMore();
            }
        }
        // With no rows, the adapter is cleared and the empty layout is shown inside the
        // RecyclerView's parent.
        if(dataSource == null || dataSource.size() == 0){
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        } else {
            mAdapter.setNewData(dataSource);
        }
    }

    @Override
    public void showPatientListFail(int RefreshType) {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if(RefreshType == RefreshTypeLoadNew){
            // A failed refresh only stops the indicator. The rows already shown stay.
            mRefreshLayout.finishRefresh();
        } else {
            mCurrentPage --;
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    //随机取一个与上次不同的颜色
    private String getColorStr(int lastColorIntType){
            Random r = new Random();
            int  colorIndex = r.nextInt(mColorList.size());
            if(lastColorIntType == colorIndex){
                return getColorStr(lastColorIntType);
            } else {
                mLastColorIndex = colorIndex;
                return mColorList.get(colorIndex);
            }
    }
}
