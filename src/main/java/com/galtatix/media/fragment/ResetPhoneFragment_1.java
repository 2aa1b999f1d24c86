/*
 * First step of a three-screen phone reset flow: it shows the number the code was sent to and
 * moves to the second step when next is pressed. The number comes only from the field set in
 * newInstance, not from the bundle. The status bar and toolbar padding are set up the same way in
 * all three steps.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeFragment;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

public class ResetPhoneFragment_1 extends BaseSwipeFragment {

    private Toolbar mToolbar; // 标题栏

    private TextView smsMoible; // 接受手机号码
    private String rMobile; // 接受的手机号

    /**
     * 获取实例
     */
    public static ResetPhoneFragment_1 newInstance(String mobile) {
        Bundle bundle = new Bundle();
        ResetPhoneFragment_1 fragment = new ResetPhoneFragment_1();
        fragment.setArguments(bundle);
        fragment.rMobile = mobile;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_reset_phone_1;
    }

    @Override
    protected void initView() {
        mToolbar = _mView.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);
        smsMoible = _mView.findViewById(R.id.sms_moible);
        // The number is wrapped in a font tag that colors it inside the message.
        GaltaTixBase._SetText(smsMoible, "我们已给手机号码 <font color='#1495EB'>" + rMobile + "</font> 发送了一个6位数的验证码");

        _mView.findViewById(R.id.sms_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(ResetPhoneFragment_2.newInstance());
            }
        });
    }

    @Override
    protected void initLoadData() {

    }
}
