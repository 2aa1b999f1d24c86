/*
 * Shows the recent follow-up task list, filtered by a time range and a project that are each
 * chosen from a picker. On startup with a stored token, it asks the presenter for the project
 * list; showHomeList picks the first project, fills the project picker labels and triggers the
 * first task query. Every later query goes through getData, which reads the two current
 * selections, so a time choice or pull-to-refresh before any project has loaded sends nothing.
 * Results arrive in showFollowTaskList, and tapping a row opens the follow-up detail screen with
 * that task's data.
 */
package com.galtatix.media.world.home.patient.followtask.now;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.followdetails.FollowDetailsActivity;
import com.galtatix.media.world.home.patient.followtask.FollowTaskDateItem;
import com.galtatix.media.world.home.patient.patientdetails.follow.FollowShowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowTaskNowFragment extends BaseFragment implements FollowTaskNowContract.View{

    private FollowTaskNowPresenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private FollowTaskNowAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private List<FollowTaskNowItem> nowModels;
    @Override
    protected int initLayout() {
        return R.layout.fragment_follow_task_now;
    }

    @Override
    protected void initView() {

        mRecyclerView = (RecyclerView) _mView.findViewById(R.id.follow_task_now_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FollowTaskNowAdapter(R.layout.item_follow_task_now);
        mPresenter = new FollowTaskNowPresenter();
        // The presenter is attached before getHomeList is issued, since its callbacks report back
        // to this view.
        mPresenter.attachView(this);
        // Without a stored token, the guide screen is started and none of the remaining views,
        // pickers or listeners are set up in this method.
        if (TextUtils.isEmpty(SPUtil.Token())){
            startActivity(new Intent( _mActivity, GuideActivity.class));
        }else {
            String token = SPUtil.Token();
            // The reply to this request drives the first task query through showHomeList.
            mPresenter.getHomeList(token);

            mRefreshLayout = (SwipeRefreshLayout) _mView.findViewById(R.id.follow_task_show_swipeRefreshLayout);
            mRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
            mRefreshLayout.setOnRefreshListener(onRefreshListener);
            mSearchTime = (TextView) _mView.findViewById(R.id.follow_task_search_time);
            mSearchTitle = (TextView) _mView.findViewById(R.id.follow_task_search_title);
            mRecyclerView.setAdapter(mAdapter);
            // The twelve range options alternate "within n months" and "before n months" for n
            // from 1 to 6. The key, n or -n, is what getData sends as dateType, and the label is
            // what the picker and mSearchTime show. The first option, key "1", is the default.
            FollowTaskDateItem dateItem_1 = getDateItem("1","一个月以内");
            FollowTaskDateItem dateItem_2 = getDateItem("-1","一个月以前");
            FollowTaskDateItem dateItem_3 = getDateItem("2","两个月以内");
            FollowTaskDateItem dateItem_4 = getDateItem("-2","两个月以前");
            FollowTaskDateItem dateItem_5 = getDateItem("3","三个月以内");
            FollowTaskDateItem dateItem_6 = getDateItem("-3","三个月以前");
            FollowTaskDateItem dateItem_7 = getDateItem("4","四个月以内");
            FollowTaskDateItem dateItem_8 = getDateItem("-4","四个月以前");

            FollowTaskDateItem dateItem_9 = getDateItem("5","五个月以内");
            FollowTaskDateItem dateItem_10 = getDateItem("-5","五个月以前");
            FollowTaskDateItem dateItem_11 = getDateItem("6","六个月以内");
            FollowTaskDateItem dateItem_12 = getDateItem("-6","六个月以前");

            mCurrentDateItem = dateItem_1;
            mDateItemList.add(dateItem_1);
            mDateItemList.add(dateItem_2);
            mDateItemList.add(dateItem_3);
            mDateItemList.add(dateItem_4);
            mDateItemList.add(dateItem_5);
            mDateItemList.add(dateItem_6);
            mDateItemList.add(dateItem_7);
            mDateItemList.add(dateItem_8);
            mDateItemList.add(dateItem_9);
            mDateItemList.add(dateItem_10);
            mDateItemList.add(dateItem_11);
            mDateItemList.add(dateItem_12);
            mSearchTime.setText(mCurrentDateItem.getValue());

          // mTimeList is built from mDateItemList in the same order, so the picker index the user
          // chooses indexes both lists.
          for (FollowTaskDateItem item : mDateItemList){
              mTimeList.add(item.getValue());
          }


            mTimeOptionsPickerView  = new OptionsPickerBuilder(_mActivity,mTimeSelectListener)
                    .setTitleText("选择时间段")
                    .build();
            mTimeOptionsPickerView.setPicker(mTimeList);

            mTitleOptionsPickerView  = new OptionsPickerBuilder(_mActivity,mTitleSelectListener)
                    .setTitleText("选择项目")
                    .build();

            // mTitleList is still empty here; showHomeList appends the project names to it later.
            mTitleOptionsPickerView.setPicker(mTitleList);


            mSearchTitle.setOnClickListener(mChooseOnClcik);
            mSearchTime.setOnClickListener(mChooseOnClcik);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds the extras FollowDetailsActivity receives: followItem carries the
                    // completion text from percentVo, the task name and the follow id; patientItem
                    // carries the patient id; homeItem is an entity holding only the project id;
                    // custom is false.
                    FollowTaskNowItem nowItem = (FollowTaskNowItem) adapter.getItem(position);
                    FollowShowModel showModel = new FollowShowModel();
                    showModel.setWcd(nowItem.getPercentVo());
                    showModel.setName(nowItem.getName());
                    showModel.setFollowId(nowItem.getFollow_id());
                    String mPatientId = nowItem.getPatient_id();

                    WorldHomeSelectedEntity mHomeItem = new WorldHomeSelectedEntity();
                    // project_id must be a decimal integer string; otherwise Integer.valueOf
                    // throws NumberFormatException inside this click handler.
                    mHomeItem.setProjectId(Integer.valueOf(nowItem.getProject_id()));

                    Intent intent = new Intent();
                    intent.setClass(_mContext, FollowDetailsActivity.class);
                    intent.putExtra("followItem",showModel);
                    intent.putExtra("custom",false);
                    intent.putExtra("patientItem",mPatientId);
                    intent.putExtra("homeItem",mHomeItem);
                    startActivity(intent);
                }
            });
        }


    }


    /**
     * Builds one range option from its query key and its display label.
     */
    private FollowTaskDateItem getDateItem (String k, String v){

        FollowTaskDateItem item = new FollowTaskDateItem();
        item.setValue(v);
        item.setKey(k);
        return item;
    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped before the query is sent, not when its reply arrives; getData
            // then reissues the query with the current selections.
            mRefreshLayout.setRefreshing(false);
            getData();
        }
    };

    /**
     * Does nothing until showHomeList has set mCurrentHomeItem.
     */
    private void getData() {
        if (mCurrentHomeItem == null){
            return;
        }

        // The token is read again on every query; if it is empty, the guide screen opens instead
        // of a request being sent.
        if (TextUtils.isEmpty(SPUtil.Token())){
            startActivity(new Intent( _mActivity, GuideActivity.class));
        }else {
            // The request carries the token, dateType and projectId from the current selections, a
            // fixed searchUid value, and empty values for the begin, end, patient and status
            // filters.
            HashMap<String,Object> map = new HashMap<>();
            String token = SPUtil.Token();
            map.put("token",token);
            map.put("dateType",mCurrentDateItem.getKey());
            map.put("projectId",mCurrentHomeItem.getProjectId());
            map.put("searchUid","07A19C48CF47457FABC90D0847FD7D53");
            map.put("searchBegin","");
            map.put("searchEnd","");
            map.put("searchPat","");
            map.put("status","");

            mPresenter.getFollowTaskList(map);
        }

    }

    private TextView mSearchTime;
    private TextView mSearchTitle;

    private OptionsPickerView mTimeOptionsPickerView;
    private OptionsPickerView mTitleOptionsPickerView;
    private List<String> mTimeList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /**
     * These are the current project and time-range selections. getData reads both, and
     * mCurrentHomeItem stays null until showHomeList receives a non-empty list.
     */
    private   WorldHomeSelectedEntity mCurrentHomeItem;
    private   FollowTaskDateItem mCurrentDateItem;
    /**
     * mHomeItemList and mTitleList are parallel, so the index chosen in the title picker selects
     * the entity at the same position.
     */
    private List<WorldHomeSelectedEntity> mHomeItemList = new ArrayList<>();
    private List<FollowTaskDateItem> mDateItemList = new ArrayList<>();
    private List<FollowTaskDateItem> mDateList = new ArrayList<>();

    public View.OnClickListener mChooseOnClcik = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the project label, here mSearchTime, opens the time picker.
            if (v.getId() == mSearchTitle.getId()){
                mTitleOptionsPickerView.show();
            }else {
                mTimeOptionsPickerView.show();
            }
        }
    };

    public OnOptionsSelectListener mTimeSelectListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {

            // Only options1 matters because setPicker was given a single list. The chosen range
            // replaces the current one, and the list is queried again at once.
            mSearchTime.setText(mTimeList.get(options1));
            mCurrentDateItem = mDateItemList.get(options1);
            getData();
        }
    };

    public OnOptionsSelectListener mTitleSelectListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {

            // The chosen project replaces the current one, and the list is queried again with the
            // unchanged time range.
            mSearchTitle.setText(mTitleList.get(options1));
            mCurrentHomeItem = mHomeItemList.get(options1);
            getData();
        }
    };

    @Override
    protected void initLoadData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showFollowTaskList(List<FollowTaskNowItem> list) {
        // A null or empty list clears the rows and shows the shared empty layout inside the
        // RecyclerView's parent. The presenter uses both null and an empty list to mean there are
        // no tasks.
        if (list == null || list.size() == 0){
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view,(ViewGroup)mRecyclerView.getParent());
        }else {
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void showHomeList(List<WorldHomeSelectedEntity> list) {
        // The first project becomes the default. An empty list leaves no project selected.
        if (list == null || list.isEmpty()){
            return;
        }
        mHomeItemList = list;

        mCurrentHomeItem = list.get(0);
        mSearchTitle.setText(mCurrentHomeItem.getProjectName());
        for (WorldHomeSelectedEntity item : list){
            mTitleList.add(item.getProjectName());
        }
        // This is the screen's first task query, using the first project and the default time
        // range.
        getData();
    }


}
