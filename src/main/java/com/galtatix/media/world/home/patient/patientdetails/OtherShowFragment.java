/*
 * Supplies the layout fragment_patient_other_show to the base fragment, and its view setup and
 * data-loading hooks take no action.
 */
package com.galtatix.media.world.home.patient.patientdetails;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;

/**
 * 项目分类-其它-Fragment
 */
public class OtherShowFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_patient_other_show;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoadData() {

    }
}
