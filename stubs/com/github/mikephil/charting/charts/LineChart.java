// Stand-in for MPAndroidChart's LineChart: keeps its data, axes, legend and description, and draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * Empty in this stub, as are the border, drag, touch and animation setters below;
     * MPAndroidChart applies each of them.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    /**
     * Draws only the lines, scaled to the data's range, and with no data draws nothing;
     * MPAndroidChart also draws axes, grid lines, labels, legend, description and circles, and
     * shows its no-data text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float minX = Float.isNaN(mXAxis.getAxisMinimum()) ? Float.MAX_VALUE : mXAxis.getAxisMinimum();
        float minY = Float.isNaN(mAxisLeft.getAxisMinimum()) ? Float.MAX_VALUE : mAxisLeft.getAxisMinimum();
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float spanX = Math.max(maxX - minX, 1f);
        float spanY = Math.max(maxY - minY, 1f);
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getValues()) {
                float x = getPaddingLeft() + (e.getX() - minX) / spanX * w;
                float y = getPaddingTop() + h - (e.getY() - minY) / spanY * h;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, mPaint);
        }
    }
}
