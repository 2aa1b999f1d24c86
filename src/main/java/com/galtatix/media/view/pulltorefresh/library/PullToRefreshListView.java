/*
 * Supplies an inner ListView subclass as the pullable content and tells the base when the list
 * sits at its top or bottom edge. It also watches scrolling and tells a listener when the first
 * visible row moves from before a chosen position to at or past it. It can fire again only after
 * the list has scrolled back before that position.
 */
package com.galtatix.media.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtatix.media.view.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView. The list carries one header row of its own, so item click
 * positions count it: the first adapter item is at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Integer.MAX_VALUE means no row ever reaches it, so the listener stays silent until
     * setBackWardPosition is called.
     */
    private int mBackWardPosition = Integer.MAX_VALUE;
    private OnBackWardPositionVisibleListener mBackWardListener;
    /**
     * Whether the position was reached at the last scroll, so the listener fires only on a change
     * from false to true.
     */
    private boolean mBackWardVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        // The list is built from this wrapper's attrs, so its id is cleared to keep the list and
        // the wrapper from sharing one id.
        listView.setId(View.NO_ID);
        // The empty header is added as not selectable, so it never receives item clicks itself.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // With no items or no rows laid out yet, a pull is allowed at once.
        if (mRefreshableView.getCount() == 0 || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        // The list is at its top only if position 0 is showing and its top edge is not above the
        // top padding. For example, a top of -3 px means the list is still slightly scrolled.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getCount();
        int childCount = mRefreshableView.getChildCount();
        if (count == 0 || childCount == 0) {
            return true;
        }
        // The list is at its bottom only if the last position is visible and that row ends inside
        // the padded height. For example, in an 800 px list with no padding, a last row ending at
        // 805 px is not yet fully in view.
        return mRefreshableView.getLastVisiblePosition() == count - 1
                && mRefreshableView.getChildAt(childCount - 1).getBottom()
                <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * Once the first visible row reaches this position the listener is told, once per pass.
     */
    public void setBackWardPosition(int position) {
        mBackWardPosition = position;
    }

    public void setOnBackWardPositionVisibleListener(OnBackWardPositionVisibleListener listener) {
        mBackWardListener = listener;
    }

    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            setEmptyViewInternal(emptyView);
        }

        // AbsListView calls this after every scroll of its rows.
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Positions count the header row, as item clicks do. For example, with position 20,
            // reaching first row 20 fires once; rows 21 or 25 stay quiet, and the listener can
            // fire again only after the list returns below 20.
            boolean visible = getFirstVisiblePosition() >= mBackWardPosition;
            if (visible && !mBackWardVisible && mBackWardListener != null) {
                mBackWardListener.onBackWardPositionVisible();
            }
            // This is updated even with no listener set, so a listener set later does not fire at
            // once for a position already passed.
            mBackWardVisible = visible;
        }
    }
}
