/*
 * Hosts the subscription wizard as a stack of fragments under a progress bar. initData asks the
 * presenter for the subscription data, and Show_Step_1 caches it and loads the step_1 fragment as
 * root at 30%. _SaveAndJump records the chosen value and asks the presenter to save it. The
 * replies Jump_Step_2 (60%), Jump_Step_3 (90%) and Jump_ToMain move the wizard forward, reusing
 * the cached data. The last reply closes the registration activities and opens MainActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.SubscribeContract;
import com.galtatix.media.fragment.SubscribeFragment_1;
import com.galtatix.media.fragment.SubscribeFragment_2;
import com.galtatix.media.presenter.SubscribePresenter;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SubscribeActivity extends BaseSwipeActivity implements SubscribeContract.View {

    private ProgressBar mProgressBar;
    /**
     * The value last passed to _SaveAndJump, forwarded to the step-2 fragment.
     */
    private String mQk;
    /**
     * Raw JSON of the first reply, kept so steps 2 and 3 are built from the same data without
     * another request.
     */
    String mSubData;
    private SubscribePresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initView() {
        mPresenter = new SubscribePresenter();
        mPresenter.attachView(this);

        mProgressBar = (ProgressBar) findViewById(R.id.subscribe_progress);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_Subscribe();
    }

    @Override
    public void Show_Step_1(JSONObject result) {
        mSubData = result.toJSONString();
        // The guard keeps a second Show_Step_1 reply from loading another root fragment or
        // resetting progress.
        if (findFragment(SubscribeFragment_1.class) == null) {
            mProgressBar.setProgress(30);
            loadRootFragment(R.id.fl_container, SubscribeFragment_1.newInstance(result.toString(), "step_1", null));
        }
    }

    @Override
    public void Jump_Step_2(JSONObject result) {
        // Step 2 reuses the step-1 fragment type with "step_2" and the value chosen in step 1.
        start(SubscribeFragment_1.newInstance(mSubData, "step_2", mQk));
        mProgressBar.setProgress(60);
    }

    @Override
    public void Jump_Step_3(JSONObject result) {
        start(SubscribeFragment_2.newInstance(mSubData));
        mProgressBar.setProgress(90);
    }

    @Override
    public void Jump_ToMain(JSONObject result) {
        AppManager.Instance().finishRegisterActivity();
        Intent intent = new Intent();
        intent.setClass(_mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the value before the save request, so it is already set when Jump_Step_2 builds the
     * next fragment.
     */
    public void _SaveAndJump(String key, String value, String current) {
        mQk = value;
        mPresenter.Get_SaveAndJump(key, value, current);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives every fragment transition in this activity a horizontal slide.
        return new DefaultHorizontalAnimator();
    }

    /**********************************************************************************************************************
     * 业务数据返回接口（Start）
     **********************************************************************************************************************/
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }
}
