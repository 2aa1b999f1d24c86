/*
 * Stacks a header strip, the subclass's scrolling view and a footer strip vertically, and drives
 * both strips from touch events. onInterceptTouchEvent claims a drag once the finger passes the
 * touch slop, and only if the mode and the subclass's isReadyForPull checks allow that direction.
 * onTouchEvent then resizes the chosen strip. On release it either starts a refresh and calls a
 * listener, or collapses the strip. While mRefreshing is set no new pull begins, until
 * onRefreshComplete clears it.
 */
package com.galtatix.media.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galtatix.media.view.pulltorefresh.library.internal.LoadingLayout;

/**
 * Wraps a scrolling view T between a header and a footer strip. Pulling down at the top (or up at
 * the bottom) opens the strip; releasing it once tall enough starts a refresh, which lasts until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * canPullDown covers the header side and canPullUp the footer side; BOTH allows either
         * one.
         */
        boolean canPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    // The strip opens by half the finger's travel.
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Direction of the current or last drag, true for the header. After release it also chooses
     * the strip and the listener callback.
     */
    private boolean mPullingDown;
    private boolean mBeingDragged;
    private boolean mRefreshing;
    /**
     * Set only after the constructor has added its own three children; from then on addView sends
     * children into the refreshable view.
     */
    private boolean mLayoutReady;
    private float mInitialY;
    /**
     * Strip height in pixels for the current drag, never negative.
     */
    private int mPullDistance;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A finger must move farther than the touch slop before a drag counts, so taps and small
        // jitters still reach the content.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called from this constructor before any subclass fields are initialised, so
        // createRefreshableView must not rely on subclass state.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout);
        // Height 0 with weight 1 lets the content fill whatever space the two strips leave.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout);
        mLayoutReady = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Children declared inside this view in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The single-argument addView calls end here too, so the constructor's own three children
        // pass through while mLayoutReady is still false. A content view that is not a ViewGroup
        // cannot hold children, so they are added to this layout instead.
        if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        // Both strips collapse, because the refresh may have come from either end; pulls are
        // accepted again after this.
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or mid-refresh no drag is intercepted, so touches go straight to the
        // content.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger started; returning false on the down event lets the
                // content still receive it.
                mInitialY = event.getY();
                mBeingDragged = false;
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // The drag is claimed only past the slop, and only when the content sits at the
                // matching edge. For example, with a slop of 16 px a 10 px move stays with the
                // content; otherwise the move is left to the content.
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.canPullDown() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mPullingDown = true;
                    } else if (dy < 0 && mMode.canPullUp() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mPullingDown = false;
                    }
                }
                break;
        }
        // Returning true takes the rest of the gesture from the content, and later moves arrive in
        // onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                // The down event reaches this view's own onTouchEvent only when no child consumed
                // it. It is claimed unless pulling is off or a refresh is running.
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    // Distance is the finger's travel divided by FRICTION and is clamped at 0. For
                    // example, pulling down 150 px gives round(150 / 2) = 75, and moving back
                    // above the start gives 0 instead of a negative height. The sign is flipped
                    // for a pull up, so upward travel counts as positive.
                    mPullDistance = Math.max(0, Math.round((mPullingDown ? 1 : -1) * (event.getY() - mInitialY) / FRICTION));
                    (mPullingDown ? mHeaderLayout : mFooterLayout).onPull(mPullDistance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    LoadingLayout layout = mPullingDown ? mHeaderLayout : mFooterLayout;
                    // The strip must reach its full content height to trigger a refresh. For
                    // example, 56 dp at density 2 is 112 px, so a 75 px pull just collapses.
                    if (mPullDistance >= layout.getContentSize()) {
                        // mRefreshing is set before the listener runs, so a listener that calls
                        // onRefreshComplete right away leaves it cleared rather than overwritten.
                        mRefreshing = true;
                        layout.refreshing();
                        callRefreshListener();
                    } else {
                        layout.reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void callRefreshListener() {
        // Only one listener is called. OnRefreshListener wins when both are set, and
        // OnRefreshListener2 is told which end was pulled.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullingDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told when the list has scrolled down to its back-ward position (see PullToRefreshListView).
     */
    public interface OnBackWardPositionVisibleListener {
        void onBackWardPositionVisible();
    }
}
