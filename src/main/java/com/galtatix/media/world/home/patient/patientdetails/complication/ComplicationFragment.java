/*
 * Shows one patient's complication records in a list and opens the details screen to add or edit a
 * record, or the history screen. The owner sets the patient id, home item and title item through
 * the setters before loading starts. initView builds the list, buttons, presenter and
 * pull-to-refresh, and initLoadData triggers the first query through getData. The presenter
 * answers through showComplicationList. A save on the details screen reaches this fragment through
 * the static callback registered just before that screen is started, and the callback runs getData
 * again.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.PatientHeadListDataBean;
import com.galtatix.media.world.home.patient.patientdetails.complication.details.ComplicationDetailsActivity;
import com.galtatix.media.world.home.patient.patientdetails.complication.history.list.ComplicationHistoyListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 并发症列表
 */
public class ComplicationFragment extends BaseFragment implements ComplicationShowContract.View {

    //MVP
    private ComplicationShowPresenter mPresenter;

    //列表
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ComplicationShowAdapter mAdapter;

    //新增
    private Button mAddButton;
    //历史记录
    private Button mHistoryButton;

    //刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set from outside through the setters below and forwarded unchanged as extras to both child
     * screens; getData calls mTitleItem.getId(), so the title item must be set before loading.
     */
    private String mPatientId;
    private WorldHomeSelectedEntity mHomeItem;
    private PatientHeadListDataBean mTitleItem;

    public ComplicationFragment() {
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_patient_complication;
    }

    @Override
    protected void initView() {
        //列表
        mRecyclerView = _mView.findViewById(R.id.patient_complication_show_recyclerviwe);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each row is inflated from this layout; the adapter fills only its title text.
        mAdapter = new ComplicationShowAdapter(R.layout.item_patient_complication_show);
        mRecyclerView.setAdapter(mAdapter);

        //新增、历史记录按钮
        mAddButton = _mView.findViewById(R.id.patient_complication_add_button);
        mHistoryButton = _mView.findViewById(R.id.patient_complication_record_button);
        mAddButton.setOnClickListener(mOnClick);
        mHistoryButton.setOnClickListener(mOnClick);

        //mvp - presenter
        mPresenter = new ComplicationShowPresenter();
        // Attaching lets the presenter's results come back through the
        // ComplicationShowContract.View methods of this fragment.
        mPresenter.attachView(this);

        //刷新
        mSwipeRefreshLayout = _mView.findViewById(R.id.complication_info_show_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        //并发症item
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected void initLoadData() {
        getData();
    }

    /**
     * Builds the query and hands it to the presenter, whose result arrives later in
     * showComplicationList. Keys are added only when they carry a value: with title id "5" and an
     * empty patient id, the map is {id=5} and patientId is left out rather than sent as an empty
     * string.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();

        //症状ID
        if (mTitleItem.getId() != null) {
            map.put("id", mTitleItem.getId());
        }
        //患者ID
        if (!TextUtils.isEmpty(mPatientId)) {
            map.put("patientId", mPatientId);
        }

        mPresenter.getComplicationList(map);
    }

    /**
     * 患者ID
     */
    public void setmPatientId(String mPatientId) {
        this.mPatientId = mPatientId;
    }

    public String getmPatientId() {
        return mPatientId;
    }

    /**
     * 首页item
     */
    public void setmHomeItem(WorldHomeSelectedEntity mHomeItem) {
        this.mHomeItem = mHomeItem;
    }

    public WorldHomeSelectedEntity getmHomeItem() {
        return mHomeItem;
    }

    /**
     * 标题item
     */
    public void setmTitleItem(PatientHeadListDataBean mTitleItem) {
        this.mTitleItem = mTitleItem;
    }

    public PatientHeadListDataBean getmTitleItem() {
        return mTitleItem;
    }

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener, so any view other than the add button opens the
            // history screen.
            if (v.getId() == mAddButton.getId()) {
                //新增
                Intent intent = new Intent();
                intent.setClass(_mContext, ComplicationDetailsActivity.class);
                //true代表是新增，false代表是修改
                intent.putExtra("custom", true);
                intent.putExtra("patientItem", mPatientId);
                intent.putExtra("homeItem", mHomeItem);
                //添加成功回调
                ComplicationDetailsActivity.setSuccessCallBack(mSuccessCallBack);
                intent.putExtra("titleItem", mTitleItem);
                startActivity(intent);
            } else {
                //历史记录
                Intent intent = new Intent();
                intent.setClass(_mContext, ComplicationHistoyListActivity.class);
                intent.putExtra("patientItem", mPatientId);
                intent.putExtra("homeItem", mHomeItem);
                intent.putExtra("titleItem", mTitleItem);
                startActivity(intent);
            }
        }
    };

    /**
     * 并发症item
     */
    BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent();
            intent.setClass(_mContext, ComplicationDetailsActivity.class);
            // The clicked row's bean is passed as a Serializable extra, which the details screen
            // reads back to prefill its form.
            ComplicationShowBean complicationShowBean = (ComplicationShowBean) adapter.getItem(position);
            intent.putExtra("complicationItem", complicationShowBean);
            //true代表是新增，false代表是修改
            intent.putExtra("custom", false);
            intent.putExtra("patientItem", mPatientId);
            intent.putExtra("homeItem", mHomeItem);
            intent.putExtra("titleItem", mTitleItem);
            ComplicationDetailsActivity.setSuccessCallBack(mSuccessCallBack);
            startActivity(intent);
        }
    };

    /**
     * 刷新监听
     */
    public SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once rather than when data returns, since showLoading and
            // missLoading are empty here.
            mSwipeRefreshLayout.setRefreshing(false);
            getData();
        }
    };

    /**
     * 添加成功回调
     */
    public ComplicationDetailsActivity.ComplicationSaveSuccessCallBack mSuccessCallBack = new ComplicationDetailsActivity.ComplicationSaveSuccessCallBack() {
        // Runs the same query again, so the list shows the record that was just added or changed.
        @Override
        public void complicationSaveSuccess() {
            //保存成功，刷新列表
            getData();
        }
    };

    @Override
    public void showComplicationList(List<ComplicationShowBean> complicationShowBeanList) {

        // A non-empty result replaces the adapter data. A null or empty result clears the adapter
        // and shows the empty layout, attached to the RecyclerView's parent.
        if (complicationShowBeanList != null && complicationShowBeanList.size() != 0) {
            mAdapter.setNewData(complicationShowBeanList);
        } else {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

}
