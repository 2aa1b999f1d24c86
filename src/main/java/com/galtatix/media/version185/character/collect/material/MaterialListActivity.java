/*
 * Shows the materials uploaded for one collect project and controls when uploading is allowed. The
 * project arrives as the "collect" extra. initView attaches a MaterialListPresenter and first asks
 * for the user's auth info, and Jump_UploadActivity then either loads the list by project_id or
 * shows AuthDailog. Pull-to-refresh and a finished upload reload the list with the same
 * project_id. The add button opens UpMaterialActivity only while the listed count is below the
 * project's nums, and tapping a rejected item opens MaterialFailActivity.
 */
package com.galtatix.media.version185.character.collect.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.ActAuthActivity;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.version185.character.collect.CollectListItem;
import com.galtatix.media.version185.character.collect.materialfail.MaterialFailActivity;
import com.galtatix.media.version185.character.collect.upmaterial.UpMaterialActivity;
import com.galtatix.media.widget.dialog.AuthDailog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资料征集列表页面
 */

public class MaterialListActivity extends BaseSwipeActivity implements MaterialListContract.View {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayouyManager;
    private MaterialListAdapter mAdapter;
    private MaterialListPresenter mPresenter;
    private Button mButton;
    /**
     * The project passed in from CollectListActivity. Its id is the project_id sent with every
     * list load, and its nums caps how many materials can be uploaded.
     */
    private CollectListItem mCollectListItem;
    /**
     * The list shown last. It starts empty and showMaterialInfoList never stores null here, so its
     * size can always be checked against the upload cap.
     */
    private List<MaterialListItem> mMaterialList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_material_list;
    }

    @Override
    protected void initView() {
        _initToolbar("资料管理");
        mRecyclerView = (RecyclerView) findViewById(R.id.material_list_recyclerview);
        //初始化RecyclerView
        mLayouyManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayouyManager);
        mAdapter = new MaterialListAdapter(R.layout.adapter_material_list_item);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new MaterialListPresenter();
        mPresenter.attachView(this);
        //判断该用户是否有权限可以上传资料
        mPresenter.Get_AuthInfo();
        //初始化刷新框架
        mRefreshLayout = findViewById(R.id.material_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        //处理点击事件
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mButton = (Button) findViewById(R.id.material_list_add_button);
        mButton.setOnClickListener(upLoadOnClick);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read under the same key that CollectListActivity used in putExtra.
        CollectListItem collectListItem = (CollectListItem) getIntent().getSerializableExtra("collect");
        mCollectListItem = collectListItem;
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showMaterialInfoList(List<MaterialListItem> list) {
        mRefreshLayout.finishRefresh();
        if (list == null || list.size() == 0) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.material_empty_view, (ViewGroup) mRecyclerView.getParent());
        } else
            mAdapter.setNewData(list);
        // Mirrors the adapter's data so the upload button can count the existing items. Null
        // becomes an empty list so that size() can be called.
        mMaterialList = list != null ? list : new ArrayList<MaterialListItem>();
    }


    @Override
    public void Jump_UploadActivity(JSONObject mJSONObject) {
        iLogger.INSTANCE.e(mJSONObject.toString());
        // When the auth response's is_auth equals 2, the list loads at once, whatever the
        // project's own flag says.
        if ((mJSONObject.getIntValue("is_auth") == 2)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("project_id", mCollectListItem.getId());
            mPresenter.getMaterialInfoList(params);
        } else
            switch (mCollectListItem.getIs_auth()) {
                case "0":
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("project_id", mCollectListItem.getId());
                    mPresenter.getMaterialInfoList(params);
                    break;
                case "1":
                    // Both dialog choices close this page. The jump choice starts ActAuthActivity
                    // before finishing.
                    AuthDailog._GetInstance(_mActivity).initView().initClickListener(new AuthDailog.AuthDialogClickListener() {
                        @Override
                        public void onJumpAuth() {
                            Intent intent = new Intent();
                            intent.setClass(_mContext, ActAuthActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            finish();
                        }
                    }).show();
                    break;
            }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {
        mRefreshLayout.finishRefresh();
    }

    public View.OnClickListener upLoadOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mButton.getId()) {
                //判断征集资料份数是否已满
                if (mCollectListItem.getNums() <= mMaterialList.size()) {
                    ToastUtils.showSingleToast("本项目最多上传" + mCollectListItem.getNums() + "份资料");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(_mContext, UpMaterialActivity.class);
                    intent.putExtra("collectItem", mCollectListItem);
                    startActivityForResult(intent, 0);
                    // The callback is registered through a static setter right after the upload
                    // page starts. When that page reports a save, the callback reloads this
                    // project's list.
                    UpMaterialActivity.setCallBack(new UpMaterialActivity.UpMaterialActivityCallBack() {
                        @Override
                        public void saveMaterialCallBack() {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("project_id", mCollectListItem.getId());
                            mPresenter.getMaterialInfoList(params);
                        }
                    });
                }
            }
        }
    };
    public BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MaterialListItem item = (MaterialListItem) adapter.getItem(position);
            //审核失败状态
            if (item.getIs_auth() == 3) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(_mContext, MaterialFailActivity.class);
                intent.putExtra("material", item);
                // The material, the fixed type value 100 and the parent project under
                // "collectItem" are all sent as extras.
                intent.putExtra("type", 100);
                intent.putExtra("collectItem", mCollectListItem);
                startActivity(intent, bundle);
            }
        }
    };

    public OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("project_id", mCollectListItem.getId());
            // Pull-to-refresh reloads the list directly and does not repeat the auth check.
            mPresenter.getMaterialInfoList(params);
        }
    };
}
