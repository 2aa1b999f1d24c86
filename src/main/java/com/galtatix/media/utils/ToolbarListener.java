/*
 * Fades a toolbar, its title, its divider and an optional back icon or text buttons into view as a
 * RecyclerView scrolls down. Scroll deltas are summed into minDistance and mapped to an alpha over
 * the first 255 pixels, which is applied to each view. Past that point everything is fully opaque
 * and the back icon changes image. The running offset lives in the instance, so one listener
 * tracks one list.
 */
package com.galtatix.media.utils;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;

public class ToolbarListener extends RecyclerView.OnScrollListener {

    private Toolbar mToolBar;
    private TextView mToolText;
    private View mToolLine;
    /**
     * Running sum of dy since the listener was attached; nothing resets it.
     */
    private int minDistance = 0;
    /**
     * Scroll distance over which the fade runs, in pixels.
     */
    private int maxDistance = 255;
    private ImageView mToolBack = null;
    private TextView mLeftButton = null, mRightButton = null;

    /**
     * Views not passed to a constructor stay null and are skipped in onScrolled.
     */
    public ToolbarListener(Toolbar toolbar, TextView tooltitle, View toolline) {
        this.mToolBar = toolbar;
        this.mToolText = tooltitle;
        this.mToolLine = toolline;
    }

    public ToolbarListener(Toolbar toolbar, TextView tooltitle, View toolline, ImageView toolback) {
        this.mToolBar = toolbar;
        this.mToolText = tooltitle;
        this.mToolLine = toolline;
        this.mToolBack = toolback;
    }

    public ToolbarListener(Toolbar toolbar, TextView tooltitle, View toolline, TextView leftButton, TextView rightButton) {
        this.mToolBar = toolbar;
        this.mToolText = tooltitle;
        this.mToolLine = toolline;
        this.mLeftButton = leftButton;
        this.mRightButton = rightButton;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        minDistance += dy;
        // With maxDistance at 255, alpha roughly equals the offset in pixels. After about 100 px
        // down, alpha is near 100, because the cast truncates. At 255 px or more, the else branch
        // applies.
        Float percent = minDistance * 1.0f / maxDistance;
        int alpha = (int) (percent * 255);
        if (alpha < 255) {
            mToolBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            mToolText.setTextColor(Color.argb(alpha, 0, 0, 0));
            mToolLine.setBackgroundColor(Color.argb(alpha, 237, 237, 237));
            if (mToolBack != null) {
                // The back icon uses the white image while the bar is translucent and switches to
                // the black image only once it is fully opaque.
                mToolBack.setBackgroundResource(R.mipmap.icon_title_back_white);
            }
            if (mRightButton != null) {
                mRightButton.setTextColor(Color.argb(alpha, 8, 151, 156));
            }
            if (mLeftButton != null) {
                mLeftButton.setTextColor(Color.argb(alpha, 8, 151, 156));
            }
        } else {
            mToolBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            mToolText.setTextColor(Color.argb(255, 0, 0, 0));
            mToolLine.setBackgroundColor(Color.argb(255, 237, 237, 237));
            if (mToolBack != null) {
                mToolBack.setBackgroundResource(R.mipmap.icon_title_back_black);
            }
            if (mRightButton != null) {
                mRightButton.setTextColor(Color.argb(255, 8, 151, 156));
            }
            if (mLeftButton != null) {
                mLeftButton.setTextColor(Color.argb(255, 8, 151, 156));
            }
        }
    }
}
