package com.galtatix.media.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll: it measures to the full height of all its rows, so it can sit
 * inside a ScrollView or a dialog.
 */
public class IScrolListView extends ListView {

    public IScrolListView(Context context) {
        super(context);
    }

    public IScrolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
