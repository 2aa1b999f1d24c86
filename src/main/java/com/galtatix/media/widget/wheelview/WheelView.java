/*
 * Draws seven adapter rows around the current index, with the middle row darker between two
 * divider lines, and turns vertical drags into index changes. mOffset holds the part of the drag
 * not yet turned into a whole row. Each time it passes half a row, setCurrentItem steps by one and
 * the offset shifts back by a row; on release it snaps to zero. Every change, whether from code or
 * from a drag, goes through setCurrentItem, which notifies each listener added by
 * addChangingListener. All sizes derive from TEXT_SIZE, which onMeasure and onDraw read afresh
 * each time.
 */
package com.galtatix.media.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items: the middle row is the current item, dragging turns the wheel
 * one row at a time, and a cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    /**
     * The number of rows the measured height holds; onDraw paints one more row above and below so
     * that partly dragged rows fill the edges.
     */
    private static final int VISIBLE_ITEMS = 5;

    // Text size in pixels; callers set it before the wheel is shown.
    public int TEXT_SIZE;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean isCyclic;
    private String mLabel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    /**
     * Y of the previous touch event; each move adds only the change since then to mOffset.
     */
    private float mLastY;
    /**
     * Pixel drag not yet turned into an item change; it is reset to 0 on release or at a
     * non-cyclic end.
     */
    private float mOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to 18 sp converted to pixels with the user's font scale.
        TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Clamps the current index into the new adapter's range; an empty adapter leaves it at 0.
        // Listeners are not told of this change.
        if (mCurrentItem >= getCount()) {
            mCurrentItem = Math.max(0, getCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // A cyclic wheel wraps out-of-range indices: with 12 items, -1 becomes 11 and 12
            // becomes 0. A non-cyclic wheel ignores them.
            index = ((index % count) + count) % count;
        }
        // Setting the same index does nothing, so listeners hear only real changes, with the old
        // and new values.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height is twice the text size; for example, 54 px text gives 108 px rows.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(TEXT_SIZE);
        int length = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        // Width fits the longest label plus two extra digit widths, all measured with "0". Without
        // an adapter it assumes a 2-character label.
        float width = mPaint.measureText("0") * (length + 2);
        if (mLabel != null) {
            width += mPaint.measureText(mLabel);
        }
        // Height is five rows plus padding; resolveSize lets an exact or smaller parent spec
        // override both sizes.
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mPaint.setTextSize(TEXT_SIZE);

        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);

        // Half of descent plus ascent is negative, so subtracting it moves the baseline down until
        // the text is centred vertically on y.
        float baseline = (mPaint.descent() + mPaint.ascent()) / 2;
        // i runs from -3 to 3; rows past either end are skipped on a plain wheel and wrap on a
        // cyclic one. For example, with 10 items and current 0, i = -1 draws item 9.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                if (!isCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            mPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Each row sits i row heights from the centre, shifted by the live drag offset.
            float y = centerY + i * itemHeight + mOffset - baseline;
            canvas.drawText(mAdapter.getItem(index), centerX, y, mPaint);
        }
        if (mLabel != null) {
            mPaint.setColor(Color.parseColor("#333333"));
            float textWidth = mPaint.measureText(mAdapter.getItem(mCurrentItem));
            // The label sits to the right of the centred current text: half the text width, plus
            // half the label width, plus 4 px from the centre.
            canvas.drawText(mLabel, centerX + textWidth / 2 + mPaint.measureText(mLabel) / 2 + 4, centerY - baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a parent such as a scroll view from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the previous items into the middle.
                while (mOffset > itemHeight / 2f) {
                    // At the first item of a non-cyclic wheel the rest of the drag is dropped.
                    if (!isCyclic && mCurrentItem == 0) {
                        mOffset = 0;
                        break;
                    }
                    // Takes off one row per step; with 100 px rows, a single 250 px move steps
                    // twice and leaves 50 px.
                    mOffset -= itemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mOffset < -itemHeight / 2f) {
                    // Same stop at the last item when dragging upward.
                    if (!isCyclic && mCurrentItem == getCount() - 1) {
                        mOffset = 0;
                        break;
                    }
                    mOffset += itemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back onto the current row; there is no fling or animation.
                mOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
