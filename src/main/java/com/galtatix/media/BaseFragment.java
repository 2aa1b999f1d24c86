/*
 * Base fragment whose data load waits until the fragment is both resumed and shown to the user.
 * Three callbacks can reach that point: the resume, the pager's visibility hint, and show or hide.
 * Each of them goes through lazyLoad, and the hasLoadData flag keeps that to one run each time the
 * flag is cleared.
 */
package com.galtatix.media;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.classic.common.MultipleStatusView;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the fragments: inflates initLayout, runs initView, and runs initLoadData the first time
 * the fragment is visible. A subclass that clears hasLoadData loads again the next time.
 */
public abstract class BaseFragment extends SupportFragment {

    protected View _mView;
    protected Context _mContext;
    protected MultipleStatusView mStatusView;
    protected boolean hasLoadData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _mView = inflater.inflate(initLayout(), container, false);
        _mContext = _mActivity;
        initView();
        return _mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            // Covers a pager page whose hint turned true before it was resumed, a case where
            // setUserVisibleHint skipped the load.
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!hasLoadData) {
            // The flag is set before initLoadData, so whichever callback comes next finds it
            // already true.
            hasLoadData = true;
            initLoadData();
        }
    }

    // 布局
    protected abstract int initLayout();

    // 初始化控件
    protected abstract void initView();

    // 加载数据
    protected abstract void initLoadData();
}
