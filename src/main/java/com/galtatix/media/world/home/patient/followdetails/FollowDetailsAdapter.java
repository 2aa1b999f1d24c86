/*
 * Same pager as DataResultAdapter under another name; it adds nothing and hands the fragments and
 * tab titles straight to it.
 */
package com.galtatix.media.world.home.patient.followdetails;

import android.support.v4.app.FragmentManager;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.world.home.dataresult.DataResultAdapter;

import java.util.List;

public class FollowDetailsAdapter extends DataResultAdapter {

    public FollowDetailsAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
