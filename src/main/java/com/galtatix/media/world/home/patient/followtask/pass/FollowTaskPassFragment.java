/*
 * Supplies the layout fragment_follow_task_pass to the base fragment, and its view setup and
 * data-loading hooks take no action.
 */
package com.galtatix.media.world.home.patient.followtask.pass;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;

/**
 * 随访任务-Fragment
 */
public class FollowTaskPassFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_follow_task_pass;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoadData() {

    }
}
