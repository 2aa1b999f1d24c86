/*
 * Draws a colored circular badge behind a text view's text. Each onDraw paints a full 360-degree
 * arc and then lets the text view draw its text on top. A flag picks either a filled disc in the
 * select color or an outline in the normal color, and the setters change these and trigger a
 * redraw.
 */
package com.galtatix.media.world.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PatientListLogoTextView extends AppCompatTextView {

    /**
     * The paint is created once and reconfigured on each draw, so drawing allocates no Paint.
     */
    private Paint mPaint;
    /**
     * Both colors are parsed with Color.parseColor at draw time, so a string it cannot parse
     * throws from onDraw, not from the setter.
     */
    private String mPaintNormalColor = "#FFAD53";
    private String mPaintSelectColor = "#FFAD53";
    private Context mContext;
    private boolean isFillColor = true;

    public PatientListLogoTextView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public PatientListLogoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public PatientListLogoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        this.mContext = context;
        mPaint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAntiAlias(true);

        if (isFillColor) {
            mPaint.setColor(Color.parseColor(mPaintSelectColor));
            mPaint.setStyle(Paint.Style.FILL);
        } else {

            mPaint.setColor(Color.parseColor(mPaintNormalColor));
            mPaint.setStyle(Paint.Style.STROKE);
        }

        RectF rectf = new RectF();
        // Example: a view measured 100 by 60 with padding 10 on every side gives max 100 and the
        // rect (10, 10, 90, 90), an 80-pixel square. The shape is a circle whenever left plus
        // right padding equals top plus bottom padding.
        int max = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredWidth() : getMeasuredHeight();
        // 以较长边为边长画一个完整的圆作为背景
        rectf.set(getPaddingLeft(), getPaddingTop(), max - getPaddingRight(), max - getPaddingBottom());
        canvas.drawArc(rectf, 0, 360, false, mPaint);

        // Runs after the arc so the text lands on top of the background.
        super.onDraw(canvas);
    }

    /**
     * 设置是否填充颜色
     */
    public void setFillColor(boolean isFill) {
        isFillColor = isFill;
        invalidate();
    }

    /**
     * 设置画笔的颜色
     */
    public void setmPaintSelectColor(String mPaintSelectColor) {
        this.mPaintSelectColor = mPaintSelectColor;
        invalidate();
        requestLayout();
    }

    /**
     * @param mPaintNormalColor 画笔的颜色
     */
    public void setmPaintNormalColor(String mPaintNormalColor) {
        this.mPaintNormalColor = mPaintNormalColor;
        invalidate();
    }

    public String getmPaintNormalColor() {
        return mPaintNormalColor;
    }

    public String getmPaintSelectColor() {
        return mPaintSelectColor;
    }
}
