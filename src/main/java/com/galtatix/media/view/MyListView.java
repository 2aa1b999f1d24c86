package com.galtatix.media.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galtatix.media.widget.layout.IScrolListView;

/**
 * The older screens' name for the non-scrolling, full-height ListView.
 */
public class MyListView extends IScrolListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
