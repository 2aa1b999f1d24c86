/*
 * Activity that supplies the activity_shopping layout to BaseActivity and routes its data setup to
 * initview.
 */
package com.galtatix.media.activity;

import android.widget.ListView;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;

public class YiGouActivity extends BaseActivity {
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_shopping;
    }

    @Override
    protected void initData() {
        initview();
    }

    private void initview() {
    }

    ListView lv_yigou;
}
