// Stand-in for MPAndroidChart's AxisBase: the axis settings the chart keeps.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    protected boolean mEnabled = true;
    protected boolean mDrawGridLines = true;
    protected float mAxisMinimum = Float.NaN;
    protected float mGranularity = 1f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /**
     * Only stored; MPAndroidChart also turns granularity on here.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }
}
