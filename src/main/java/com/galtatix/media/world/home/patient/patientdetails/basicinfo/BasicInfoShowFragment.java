/*
 * Shows a pull-to-refresh list of items for one patient. initView wires the refresh layout,
 * creates and attaches the presenter, and installs the adapter. Both initLoadData and a pull-down
 * build a map of the optional "id" and "patientId" values and ask the presenter to fetch. The
 * presenter replies through showSecondListInfo, which replaces the adapter's data. Tapping a row
 * opens BasicInfoDetailsActivity with the patient id, the project entity and the tapped item,
 * after registering a callback that reloads the list when that screen reports a save.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.PatientHeadListDataBean;
import com.galtatix.media.world.home.patient.patientdetails.basicInfodetails.BasicInfoDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class BasicInfoShowFragment extends BaseFragment implements BasicInfoShowContract.View {

    private BasicInfoShowPresenter mPresenter;
    private RecyclerView mRecycleyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private BasicInfoShowAdapter mAdapter;
    private String mPatientId ;
    private WorldHomeSelectedEntity mHomeItem ;
    /**
     * Starts as an empty bean so the load paths can call getId before setmTitleItem runs. Passing
     * null to the setter removes that guard.
     */
    private PatientHeadListDataBean mTitleItem = new PatientHeadListDataBean();

    @Override
    protected int initLayout() {
        return R.layout.fragment_patient_basicinfo_show;
    }

    @Override
    protected void initView() {
        hasLoadData = false ;
        // 下拉刷新
        mSwipeRefreshLayout =  (SwipeRefreshLayout) _mView.findViewById(R.id.basic_info_show_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mPresenter = new BasicInfoShowPresenter();
        // The presenter reports results and errors to its view, so it is attached before any load
        // can start.
        mPresenter.attachView(this);
        mRecycleyView = (RecyclerView) _mView.findViewById(R.id.basic_info_show_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecycleyView.setLayoutManager(mLayoutManager);
        mAdapter = new BasicInfoShowAdapter(R.layout.adapter_basic_info_show_item);
        mRecycleyView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BasicInfoShowItem basicInfoShowItem = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(_mContext, BasicInfoDetailsActivity.class);
                // The callback is set through a static method on every tap, so each tap replaces
                // the one before it.
                BasicInfoDetailsActivity.setSuccessCallBack(new BasicInfoDetailsActivity.BasicInfoSaveSuccessCallBack() {
                    @Override
                    public void basicInfoSaveSuccess() {
                        initLoadData();
                    }
                });
                // These keys and values are what the details screen receives: patient id string,
                // project entity and the tapped item.
                intent.putExtra("patient",mPatientId);
                intent.putExtra("project",mHomeItem);
                intent.putExtra("title",basicInfoShowItem);

                // The bundle is empty and is passed as the start options.
                startActivity(intent,bundle);
            }
        });

    }
    @Override
    protected void initLoadData() {
        HashMap<String,Object> map = new HashMap<>();
        // Only non-empty values are sent. With neither set, the request goes out with an empty
        // map.
        if (!TextUtils.isEmpty(mTitleItem.getId()))
            map.put("id",mTitleItem.getId());
        if (!TextUtils.isEmpty(mPatientId))
            map.put("patientId",mPatientId);
        mPresenter.getSecondListInfo(map);
    }

    /**
     * Left empty, so the presenter's error path has no visible effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    /**
     * 刷新监听。
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once, before the request returns, so it never waits for
            // the response.
            mSwipeRefreshLayout.setRefreshing(false);
            // Builds the same map as initLoadData, so a refresh repeats the first load exactly.
            HashMap<String,Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(mTitleItem.getId()))
                map.put("id",mTitleItem.getId());
            if (!TextUtils.isEmpty(mPatientId))
                map.put("patientId",mPatientId);
            mPresenter.getSecondListInfo(map);
        }
    };
    @Override
    public void showSecondListInfo(List<BasicInfoShowItem> itemList) {
        Log.e("解决不过", "showSecondListInfo: ==========="+itemList );
        // Replaces the whole list instead of appending, so a refresh never shows duplicate rows.
        mAdapter.setNewData(itemList);
    }

    /**
     * Read by both load paths and sent as the "patient" extra. It must be set before loading for
     * the request to carry it.
     */
    public void setmPatientId(String patientId){
        mPatientId = patientId;
    }

    public String getmPatientId(){
        return mPatientId;
    }

    public void setmHomeItem(WorldHomeSelectedEntity homeItem){
        mHomeItem = homeItem ;
    }

    public WorldHomeSelectedEntity getmHomeItem(){
        return mHomeItem;
    }

    public void setmTitleItem(PatientHeadListDataBean titleItem){
        mTitleItem = titleItem ;
    }

    public PatientHeadListDataBean getmTitleItem(){
        return mTitleItem;
    }
}
