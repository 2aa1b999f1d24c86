/*
 * Screen that lists a patient's complication history. initView builds the RecyclerView, the
 * adapter, the listeners and the presenter, and attaches itself as the view. initData then reads
 * the patient id and the home item from the Intent and starts the load. getData uses mPresenter,
 * so initView must have run first. Tapping a row opens ComplicationHistoryDetailsActivity with the
 * tapped record. Pull-to-refresh repeats the same request.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.PatientHeadListDataBean;
import com.galtatix.media.world.home.patient.patientdetails.complication.history.list.details.ComplicationHistoryDetailsActivity;

import java.io.Serializable;
import java.util.List;

public class ComplicationHistoyListActivity extends BaseActivity implements ComplicationHistoryListContract.View{
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ComplicationHistoryListAdapter mAdapter;
    private ImageButton mBackButton;
    private ComplicationHistoryListPresenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Taken from the "patientItem" extra; it is used in the request path and passed on to the
     * details screen.
     */
    private String mPatientId;
    private PatientHeadListDataBean mTitleItem;
    /**
     * Passed on unchanged to the details screen under the same "homeItem" key.
     */
    private WorldHomeSelectedEntity mHomeItem;

    @Override
    protected int initLayout() {
        return R.layout.activity_complication_histoy_list;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.patient_complication_history_show_recyclerviwe);
        mBackButton = (ImageButton) findViewById(R.id.complication_history_list_back_button);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The row layout passed here must contain the title view id that the adapter looks up.
        mAdapter = new ComplicationHistoryListAdapter(R.layout.item_patitent_complication_hostory_list);
        mRecyclerView.setAdapter(mAdapter);
        mBackButton.setOnClickListener(mOnClick);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.complication_history_info_show_swipeRefreshLayout);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mPresenter = new ComplicationHistoryListPresenter();
        // Attaching before any request matters, because the presenter's callbacks call back into
        // this activity through mRootView.
        mPresenter.attachView(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
        mPatientId = getIntent().getStringExtra("patientItem");
        getData();
    }

    @Override
    protected void onClickLoad() {

    }

    private void getData(){
        mPresenter.getComplicationHistoryList(mPatientId);
    }

    @Override
    public void showComplicationHistoryList(List<ComplicationHistoryListBean> list) {
        // A null or empty list clears the adapter and shows world_empty_view, which is attached to
        // the RecyclerView's parent; otherwise the adapter's data is replaced.
        if (list == null||list.size() == 0){
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view,(ViewGroup) mRecyclerView.getParent());
        }else {
            mAdapter.setNewData(list);
        }
    }

    /**
     * Both loading hooks are empty, so the presenter's missLoading call on error has no visible
     * effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares ids, so only the back button triggers navigation, even though the listener
            // could be shared.
            if (view.getId() == mBackButton.getId()) {
                onBackPressed();
            }
        }
    };

    public BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent();
            intent.setClass(_mActivity, ComplicationHistoryDetailsActivity.class);
            // The item is a ComplicationHistoryListBean, which is Serializable. The extra keys
            // match the ones read by ComplicationHistoryDetailsActivity.
            intent.putExtra("complicationItem", (Serializable) adapter.getItem(position));
            intent.putExtra("patientItem",mPatientId);
            intent.putExtra("homeItem",mHomeItem);
            startActivity(intent);
        }
    };

    public SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped straight away rather than when the data arrives, and the list
            // updates later through showComplicationHistoryList.
            mRefreshLayout.setRefreshing(false);
            getData();
        }
    };
}
