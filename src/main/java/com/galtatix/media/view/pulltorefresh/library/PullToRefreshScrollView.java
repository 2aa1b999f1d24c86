/*
 * Uses a plain ScrollView as the pullable content and reads both edges from its scroll offset. The
 * start is reached when scrollY is 0, and the end when it is scrolled as far as its first child
 * allows.
 */
package com.galtatix.media.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the children given in the layout go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The ScrollView is built from the wrapper's attrs, so its id is cleared to keep the two
        // from sharing one id.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        // With no child there is nothing to scroll, so the end counts as reached. For example, a
        // 1500 px child in a 600 px view is at the end from scrollY 900.
        return child == null || mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
    }
}
