/*
 * Slides the full-screen player's toolbar up and its bottom bar down by their own heights over 300
 * ms to hide them, and returns both to zero offset to show them.
 */
package com.galtatix.media.widget.video;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

/**
 * 全屏播放时工具条的隐藏与显示：顶部工具条向上、底部工具条向下滑出屏幕
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    public static void _HideView(Toolbar toolbar, RelativeLayout bottomBar) {
        toolbar.animate().translationY(-toolbar.getHeight()).setDuration(DURATION);
        bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(DURATION);
    }

    public static void _ShowView(Toolbar toolbar, RelativeLayout bottomBar) {
        toolbar.animate().translationY(0).setDuration(DURATION);
        bottomBar.animate().translationY(0).setDuration(DURATION);
    }
}
