/*
 * Static toast helper that always uses the application context from GaltaTixBase. The style set
 * through the setters is kept in static fields and applies to every later toast until it is set
 * again. A null field means that part is not set.
 */
package com.galtatix.media.world.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.galtatix.media.GaltaTixBase;

/**
 * World 模块的提示。设置的位置、背景和文字颜色对之后的每条提示都生效
 */
public class WorldToastUtils {
    /**
     * Boxed types let null mean "not set"; the offsets are used only when gravity is set.
     */
    private static Integer mGravity;
    private static int mXOffset;
    private static int mYOffset;
    private static Integer mBackgroundColor;
    private static Integer mBgResource;
    private static Integer mMessageColor;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public static void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public static void setBgResource(int resId) {
        mBgResource = resId;
    }

    public static void setMessageColor(int color) {
        mMessageColor = color;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved against the application context.
     */
    public static void showShort(int resId) {
        show(GaltaTixBase.iCtx().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        Context context = GaltaTixBase.iCtx();
        Toast toast;
        // With nothing styled, the toast is the stock one. Gravity alone does not switch to a
        // custom view.
        if (mBackgroundColor == null && mBgResource == null && mMessageColor == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            TextView view = new TextView(context);
            view.setText(text);
            // 12 dp is converted to pixels; at density 2 this gives 24 px on the left and right
            // and 12 px on the top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(padding, padding / 2, padding, padding / 2);
            // A background resource takes precedence over a background color when both are set.
            if (mBgResource != null) {
                view.setBackgroundResource(mBgResource);
            } else if (mBackgroundColor != null) {
                view.setBackgroundColor(mBackgroundColor);
            }
            if (mMessageColor != null) {
                view.setTextColor(mMessageColor);
            }
            // A custom view needs a bare Toast, with its duration and view set by hand, instead of
            // makeText.
            toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(view);
        }
        // Gravity is applied to both kinds of toast.
        if (mGravity != null) {
            toast.setGravity(mGravity, mXOffset, mYOffset);
        }
        toast.show();
    }
}
