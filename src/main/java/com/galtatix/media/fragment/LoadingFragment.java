/*
 * Shows the downloads still in progress, with one button that pauses or resumes them all and one
 * that removes them all. isPause records which action the pause button performs next, and the
 * button's label and icon are swapped to match. After either button, the adapter is given a fresh
 * downloading list from the download manager, so the view follows the manager's state.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.LoadingAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoadingFragment extends BaseFragment {

    private RecyclerView mLoadingRecycler; // 列表视图
    private LoadingAdapter mLoadingAdapter; // 下载列表构造器

    private LinearLayout mLoadingPause; // 全部开始
    private ImageView mLoadingPauseIcon; // 全部开始图标
    private TextView mLoadingPauseText; // 全部开始标题
    private TextView mLoadingRemove; // 全部删除

    /**
     * False means the tasks are running and the button offers to pause all; each press flips it
     * before calling the adapter.
     */
    private boolean isPause = false;

    // 公共点击事件
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loading_pause:
                    // Example: the first press sees false, sets true, shows the start label and
                    // icon and pauses every task; the next press resumes them and restores the
                    // pause label.
                    if (isPause) {
                        isPause = false;
                        mLoadingPauseText.setText("全部暂停");
                        mLoadingPauseIcon.setBackgroundResource(R.mipmap.icon_load_stop);
                        mLoadingAdapter._ResumeData();
                    } else {
                        isPause = true;
                        mLoadingPauseText.setText("全部开始");
                        mLoadingPauseIcon.setBackgroundResource(R.mipmap.icon_load_start);
                        mLoadingAdapter._PauseData();
                    }
                    break;
                case R.id.loading_remove:
                    _UpdateStatus(GaltaTixBase.initLoadManager(_mContext).findAllDownloading());
                    break;
            }
            // Runs after either button and reloads the downloading list, so removed tasks
            // disappear; it needs initLoadData to have created the adapter.
            mLoadingAdapter.setNewData(GaltaTixBase.initLoadManager(_mContext).findAllDownloading());
        }
    };

    /**
     * Set only by newInstance and not stored in the arguments bundle; initLoadData uses its own
     * local list instead.
     */
    private String mLoaditems;

    public static LoadingFragment newInstance(String loaditems) {
        Bundle bundle = new Bundle();
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(bundle);
        fragment.mLoaditems = loaditems;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_loading;
    }

    /**
     * 初始化界面视图
     */
    @Override
    protected void initView() {
        mLoadingPause = _mView.findViewById(R.id.loading_pause);
        mLoadingPauseIcon = _mView.findViewById(R.id.loading_pause_icon);
        mLoadingPauseText = _mView.findViewById(R.id.loading_pause_text);
        mLoadingRemove = _mView.findViewById(R.id.loading_remove);
        mLoadingRecycler = _mView.findViewById(R.id.loading_recycler);

        mLoadingPause.setOnClickListener(mOnClick);
        mLoadingRemove.setOnClickListener(mOnClick);
    }

    /**
     * 初始化加载数据
     */
    @Override
    protected void initLoadData() {
        // This local list shadows the field of the same name and holds the manager's current
        // downloading tasks.
        List<DownloadInfo> mLoaditems = GaltaTixBase.initLoadManager(_mContext).findAllDownloading();
        mLoadingAdapter = new LoadingAdapter(mLoaditems);
        mLoadingRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mLoadingRecycler.setAdapter(mLoadingAdapter);
    }


    /**
     * 移除下载队列中的全部任务
     *
     * @param mLoaditems
     */
    private void _UpdateStatus(List<DownloadInfo> mLoaditems) {
        // The tasks are copied into a new list before any is removed, so the loop walks a list
        // that the manager's remove calls do not touch; an empty input removes nothing.
        final List<DownloadInfo> mCopyItems = new ArrayList<DownloadInfo>(); // 复制下载数组
        if (mLoaditems.size() > 0) {
            for (int i = 0; i < mLoaditems.size(); i++) {
                mCopyItems.add(mLoaditems.get(i));
            }
        }
        if (mCopyItems.size() > 0) {
            for (int i = 0; i < mCopyItems.size(); i++) {
                DownloadInfo loadInfo = mCopyItems.get(i);
                GaltaTixBase.initLoadManager(_mContext).remove(loadInfo);
            }
        }
    }


}
