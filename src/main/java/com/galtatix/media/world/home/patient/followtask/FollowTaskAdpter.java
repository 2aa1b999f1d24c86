/*
 * Same pager as DataResultAdapter under another name; it passes the fragments and tab titles
 * through and adds no behaviour.
 */
package com.galtatix.media.world.home.patient.followtask;

import android.support.v4.app.FragmentManager;

import com.galtatix.media.BaseFragment;
import com.galtatix.media.world.home.dataresult.DataResultAdapter;

import java.util.List;

public class FollowTaskAdpter extends DataResultAdapter {

    public FollowTaskAdpter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
