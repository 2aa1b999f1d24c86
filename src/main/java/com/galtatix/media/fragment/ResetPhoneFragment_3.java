/*
 * Final step of the phone reset flow: it styles the status bar and toolbar and closes the hosting
 * activity when the finish button is pressed. Nothing is loaded or sent from this screen.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeFragment;
import com.galtatix.media.R;

public class ResetPhoneFragment_3 extends BaseSwipeFragment {

    private Toolbar mToolbar; // 标题栏

    /**
     * 获取实例
     */
    public static ResetPhoneFragment_3 newInstance() {
        Bundle bundle = new Bundle();
        ResetPhoneFragment_3 fragment = new ResetPhoneFragment_3();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_reset_phone_3;
    }

    @Override
    protected void initView() {
        mToolbar = _mView.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);
        _mView.findViewById(R.id.reset_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity rather than popping this fragment, so the user
                // does not step back through the earlier screens.
                _mActivity.finish();
            }
        });
    }

    @Override
    protected void initLoadData() {
    }
}
