/*
 * Rotates pages about a vertical axis at mid-height, pivoting on the right edge for negative
 * positions and the left edge otherwise; position -0.5 gives -45 degrees.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer{

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * .5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
