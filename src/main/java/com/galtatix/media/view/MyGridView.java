package com.galtatix.media.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galtatix.media.widget.layout.IScrolGridView;

/**
 * The older screens' name for the non-scrolling, full-height GridView.
 */
public class MyGridView extends IScrolGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
