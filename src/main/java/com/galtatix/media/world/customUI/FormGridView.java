package com.galtatix.media.world.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that tells its adapter whether it is being measured and laid out, that is, whether a
 * getView call comes from a pass that places the cells.
 */
public class FormGridView extends GridView {

    private boolean isOnMeasure;

    public FormGridView(Context context) {
        super(context);
    }

    public FormGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        isOnMeasure = false;
    }
}
