/*
 * Second step of the phone reset flow: it styles the status bar and toolbar and pushes the third
 * step when next is pressed. No data is loaded, and nothing on this screen is read.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeFragment;
import com.galtatix.media.R;

public class ResetPhoneFragment_2 extends BaseSwipeFragment {
    private Toolbar mToolbar; // 标题栏

    /**
     * 获取实例
     */
    public static ResetPhoneFragment_2 newInstance() {
        Bundle bundle = new Bundle();
        ResetPhoneFragment_2 fragment = new ResetPhoneFragment_2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_reset_phone_2;
    }

    @Override
    protected void initView() {
        mToolbar = _mView.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);

        // Pressing next goes straight to the final step with no input check here.
        _mView.findViewById(R.id.new_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(ResetPhoneFragment_3.newInstance());
            }
        });
    }

    @Override
    protected void initLoadData() {

    }
}
