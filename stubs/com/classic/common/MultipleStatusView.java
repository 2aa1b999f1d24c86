// Stand-in for MultipleStatusView: a container that shows either its content or a loading indicator.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only loading and content exist here, while the library also has empty, error and no-network
 * views.
 */
public class MultipleStatusView extends FrameLayout {
    private final ProgressBar mLoadingView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        show(true);
    }

    public void showContent() {
        show(false);
    }

    private void show(boolean loading) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == mLoadingView) == loading ? VISIBLE : GONE);
        }
    }
}
