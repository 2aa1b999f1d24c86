/*
 * Shows a square picture area with a blue background, centred on screen. iv_pic is sized to the
 * screen width in both directions, so a 1080 px wide screen gives a 1080 × 1080 area.
 */
package com.galtatix.media.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.util.DensityUtil;

public class ImagePhoteActivity extends BaseActivity {
    ImageView iv_pic;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_imagephote;
    }

    @Override
    protected void initData() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.getScreenWidth());
        // RelativeLayout rules take effect only when iv_pic's parent in this layout is a
        // RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_pic.setLayoutParams(params);
        iv_pic.setBackgroundColor(getResources().getColor(R.color.common_blue_color));
    }
}
