/*
 * Lists a patient's follow-up entries for one project and lets the user open, add, delete or mark
 * them as lost. initView wires the presenter, adapter, add button and pull-to-refresh. Each load
 * runs getNewData, which asks the presenter for both the patient's follow-up list and the
 * project's custom node list. Results come back through the View callbacks into mDataSource and
 * mCustomList. Detail and loss screens are opened by Intent, and static callbacks registered on
 * those activities run getNewData again after a save or submit.
 */
package com.galtatix.media.world.home.patient.patientdetails.follow;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.followdetails.FollowDetailsActivity;
import com.galtatix.media.world.home.patient.followlose.FollowLoseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowShowFragment extends BaseFragment implements FollowShowContract.View{

    private LinearLayoutManager mLayoutManager;
    private FollowShowAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mAddButton;
    /**
     * Names shown in the custom-node picker, kept index-aligned with mCustomList so that a picker
     * index selects the matching model.
     */
    private List<String> mCustomNameList = new ArrayList<>();
    private List<FollowShowModel> mCustomList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private FollowShowPresenter mPresenter;
    /**
     * Holds the last list passed to showFollowShowList; a delete removes from it and feeds it back
     * to the adapter.
     */
    private List<FollowShowModel> mDataSource = new ArrayList<>();
    /**
     * Must be set through setmHomeItem before data loads, since getNewData reads its project id
     * directly.
     */
    private WorldHomeSelectedEntity mHomeItem;
    private String mPatientId;

    @Override
    protected int initLayout() {
        return R.layout.fragment_patient_follow_show;
    }

    @Override
    protected void initView() {
        hasLoadData=false;
        // The presenter is attached here, before initLoadData, because getNewData depends on it.
        mPresenter = new FollowShowPresenter();
        mPresenter.attachView(this);
        mRecyclerView = _mView.findViewById(R.id.patient_follow_show_recyclerviww);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mAdapter = new FollowShowAdapter(R.layout.item_patient_follow_show);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAddButton = _mView.findViewById(R.id.patient_follow_add_button);

        // A long press opens the delete and loss menu, and the status label opens details; both
        // handlers are fields further down.
        mAdapter.setOnItemLongClickListener(mOnLongClick);
        mAdapter.setmStatusOnClick(mStatusOnClick);

        mAddButton.setOnClickListener(mAddOnClick);

        mSwipeRefreshLayout = _mView.findViewById(R.id.follow_info_show_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initLoadData() {
        getNewData();
    }

    /**
     * Sends two separate requests. The follow-up list request carries the token, the project id as
     * a string and the patient id. The custom node request carries only the project id. Each
     * response is handled on its own by showFollowShowList or showFollowCustomList.
     */
    private void getNewData(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("token",SPUtil.Token());
        // Appending "" sends the project id as a string whatever its type, e.g. 12 becomes "12".
        params.put("id",mHomeItem.getProjectId()+"");
        params.put("patientId",mPatientId);
        mPresenter.getFollowShowList(params);
        HashMap<String,Object> params2 = new HashMap<>();
        params2.put("id",mHomeItem.getProjectId()+"");
        mPresenter.getFollowCustomList(params2);
    }

    public void setmPatientId(String mPatientId){
        this.mPatientId = mPatientId;
    }

    public String getmPatientId(){
        return mPatientId;
    }

    public void setmHomeItem(WorldHomeSelectedEntity mHomeItem){
        this.mHomeItem=mHomeItem;
    }

    public WorldHomeSelectedEntity getmHomeItem(){
        return mHomeItem;
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void missLoading() {

    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner stops at once, not when the responses arrive; the refresh itself is the
            // same reload as the initial load.
            mSwipeRefreshLayout.setRefreshing(false);
            getNewData();
        }
    };

    @Override
    public void showFollowShowList(List<FollowShowModel> result) {
        // A null or empty result clears the rows and shows the shared empty layout. mDataSource
        // takes the result in every case, including null.
        if (result==null||result.size()==0){
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        }else {
            mAdapter.setNewData(result);
        }
        mDataSource = result;
    }

    @Override
    public void showFollowCustomList(List<FollowShowModel> result) {
        // The name list is cleared and rebuilt from the new result so that picker positions match
        // mCustomList positions.
        mCustomNameList.clear();
        for (FollowShowModel model : result){
            mCustomNameList.add(model.getName());
        }
        mCustomList = result;
    }

    @Override
    public void showDeleteLoading() {
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在删除...")
                .show();
    }

    @Override
    public void disDeleteLoading() {
        // Dismisses through the same LoadingDialog.with(context) entry that was used to show the
        // dialog.
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void showDeleteSuccess(JSONObject result, FollowShowModel model) {
        // Only a "code" of "200" removes the entry; any other code leaves the list as it is.
        // List.remove matches by equals, and FollowShowModel does not override it, so it removes
        // the very instance that was long-pressed.
        if (result.get("code").toString().equals("200")){
            mDataSource.remove(model);
            mAdapter.setNewData(mDataSource);
        }
    }

    public View.OnClickListener mAddOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mAddButton.getId()){
                Log.e("mCustomList ", "onClick: =================="+String.valueOf(mCustomList));
                // With no custom nodes a toast replaces the picker. Otherwise a single-column
                // picker lists mCustomNameList.
                if (mCustomList.size()==0){
                    ToastUtils.showSingleToast("暂无自定义节点");
                }else{
                    OptionsPickerView pickerView = new OptionsPickerBuilder(_mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the picked row in mCustomNameList, which lines up with
                            // mCustomList, so the same index fetches the model.
                            if (mCustomList.size()>0){
                                FollowShowModel customItem = mCustomList.get(options1);
                                Intent intent = new Intent();
                                intent.setClass(_mContext, FollowDetailsActivity.class);
                                // Opens the details screen for a new custom entry, with custom set
                                // to true and edit set to false.
                                intent.putExtra("followItem",customItem);
                                intent.putExtra("custom",true);
                                intent.putExtra("patientItem",mPatientId);
                                intent.putExtra("homeItem",mHomeItem);
                                intent.putExtra("edit",false);
                                startActivity(intent);
                            }
                        }
                    }).setTitleText("选择自定义节点").build();
                    pickerView.setPicker(mCustomNameList);
                    pickerView.show();
                }
            }
        }
    };

    public BaseQuickAdapter.OnItemLongClickListener mOnLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            FollowShowModel showItem = mAdapter.getItem(position);
            // Entries with any miss message get no menu, and returning false leaves the long press
            // unconsumed.
            if (!TextUtils.isEmpty(showItem.getMissMessage())||!TextUtils.isEmpty(showItem.getOtherMissMessage())){
                return false;
            }else{
                PopupMenu popup = new PopupMenu(getContext(), view);
                popup.setGravity(Gravity.END);
                // Type 1 entries get the menu with a remove item. Other types get the second menu,
                // where only the lose item is acted on.
                if (showItem.getType()==1){
                    popup.getMenuInflater().inflate(R.menu.patient_follow_show_menu, popup.getMenu());
                }else {
                    popup.getMenuInflater().inflate(R.menu.patient_follow_show_2_menu, popup.getMenu());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (showItem.getType()==1){
                            if (item.getItemId()==R.id.remove_follow_item){
                                HashMap<String,Object> params = new HashMap<>();
                                // The id is only sent when present, so an entry without one sends
                                // an empty parameter map.
                                if (!TextUtils.isEmpty(showItem.getId())){
                                    params.put("id",showItem.getId());
                                }
                                mPresenter.deleteFollowList(params,showItem);
                            }else {
                                Intent intent = new Intent();
                                intent.setClass(_mContext, FollowLoseActivity.class);
                                intent.putExtra("have",false);
                                intent.putExtra("followItem",showItem);
                                intent.putExtra("patientItem",mPatientId);
                                // The loss screen reports back through a static callback, set just
                                // before it starts, which reloads the lists.
                                FollowLoseActivity.setSubmitSucceess(loseSubmitSucceess);
                                startActivity(intent);
                            }
                        }else {
                            if (item.getItemId()==R.id.lose_2_follow_item){
                                Intent intent = new Intent();
                                intent.setClass(_mContext, FollowLoseActivity.class);
                                intent.putExtra("have",false);
                                intent.putExtra("followItem",showItem);
                                FollowLoseActivity.setSubmitSucceess(loseSubmitSucceess);
                                intent.putExtra("patientItem",mPatientId);
                                startActivity(intent);
                            }
                        }
                        return false;
                    }
                });
                popup.show();
            }
            return false;
        }
    };

    public FollowShowAdapter.StatusOnClick mStatusOnClick = new FollowShowAdapter.StatusOnClick() {
        @Override
        public void statusOnClick(FollowShowModel item) {
            // Uses the same test as the adapter's label. With no miss message the details screen
            // opens in edit mode; otherwise the loss screen opens with have set to true.
            if (TextUtils.isEmpty(item.getMissMessage())&&TextUtils.isEmpty(item.getOtherMissMessage())){
                Intent intent = new Intent();
                intent.setClass(_mContext, FollowDetailsActivity.class);
                // Registered before the activity starts, so a save there reloads this list through
                // mSaveDetailsCallBack.
                FollowDetailsActivity.setSaveSuccessCallBack(mSaveDetailsCallBack);
                intent.putExtra("followItem",item);
                intent.putExtra("patientItem",mPatientId);
                Log.e("FollowId", "onOptionsSelect: ============"+item.getFollowId());
                // custom mirrors the entry type and is true only for type 1.
                if (item.getType()==1){
                    intent.putExtra("custom",true);
                }else {
                    intent.putExtra("custom",false);
                }
                intent.putExtra("edit",true);
                intent.putExtra("homeItem",mHomeItem);
                startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.setClass(_mContext, FollowLoseActivity.class);
                intent.putExtra("have",true);
                intent.putExtra("patientItem",mPatientId);
                intent.putExtra("followItem",item);
                startActivity(intent);
            }
        }
    };

    /**
     * Both callbacks only rerun getNewData, which refreshes the follow-up list and the custom
     * names after another screen changes data.
     */
    public FollowDetailsActivity.FollowDetailsSaveSuccessCallBack mSaveDetailsCallBack = new FollowDetailsActivity.FollowDetailsSaveSuccessCallBack() {
        @Override
        public void saveSuccess() {
            getNewData();
        }
    };

    public FollowLoseActivity.FollowLoseSubmitSucceess loseSubmitSucceess = new FollowLoseActivity.FollowLoseSubmitSucceess() {
        @Override
        public void loseSubmitSuccess() {
            getNewData();
        }
    };

}
