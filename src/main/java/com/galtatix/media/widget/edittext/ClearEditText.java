/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty, updating on focus and text changes. Lifting a finger inside that icon's area clears
 * the text, and the touch still goes on to the normal EditText handling.
 */
package com.galtatix.media.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end: the icon shows while the field has focus and text,
 * and a tap on it empties the field.
 */
public class ClearEditText extends EditText {

    public boolean hasFocus;
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A right drawable set in XML is used as the icon, otherwise the platform clear icon. It
        // is sized to a square 1.2 times the text size, so 40 px text gives 48 px.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setDrawableVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setDrawableVisible(focused && getText().length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor can set text before this class's fields are assigned, so the
        // drawable may still be null here.
        if (mClearDrawable != null) {
            setDrawableVisible(hasFocus && text.length() > 0);
        }
    }

    public void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's area runs from width - totalPaddingRight to width - paddingRight. With width
        // 500, padding 20, a 48 px icon and no drawable padding, that is x between 432 and 480.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
