/*
 * Screen that only inflates activity_downloadfinish through BaseActivity's initLayoutRes; initData
 * and initview do nothing.
 */
package com.galtatix.media.activity;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;

public class DownLoadfinishActivity extends BaseActivity {

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_downloadfinish;
    }

    @Override
    protected void initData() {
    }

    private void initview() {

    }

}
