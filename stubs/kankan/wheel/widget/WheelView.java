// Stand-in for kankan wheel's WheelView: a vertical column of the adapter's items around the current one; a drag or a tap on a row moves the current item and tells the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Moves jump whole rows when the finger lifts, with no smooth scroll or fling, unlike kankan's
 * WheelView, which scrolls and settles with animation.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private Drawable mForeground;
    private float mDownY;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild(false);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        rebuild(true);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuild(false);
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * The three colors are ignored and no shadow is drawn, unlike kankan's WheelView, which shades
     * the rows above and below the center.
     */
    public void setShadowColor(int start, int middle, int end) {
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        mForeground = getResources().getDrawable(resource);
        invalidate();
    }

    private void rebuild(boolean newAdapter) {
        List<View> recycled = new ArrayList<>();
        if (!newAdapter) {
            for (int i = 0; i < getChildCount(); i++) {
                recycled.add(getChildAt(i));
            }
        }
        removeAllViews();
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        for (int i = 0; i < mVisibleItems; i++) {
            int index = mCurrentItem - mVisibleItems / 2 + i;
            boolean valid = index >= 0 && index < mAdapter.getItemsCount();
            View convertView = i < recycled.size() ? recycled.get(i) : null;
            View item = mAdapter.getItem(valid ? index : 0, convertView, this);
            item.setVisibility(valid ? VISIBLE : INVISIBLE);
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (getChildCount() == 0) {
                    return true;
                }
                float rowHeight = (float) getHeight() / getChildCount();
                int steps = Math.round((mDownY - event.getY()) / rowHeight);
                if (steps == 0) {
                    steps = (int) (event.getY() / rowHeight) - mVisibleItems / 2;
                }
                int target = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem + steps));
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                setCurrentItem(target);
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = getChildAt(mVisibleItems / 2);
        if (mForeground != null && center != null) {
            mForeground.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            mForeground.draw(canvas);
        }
    }
}
