/*
 * Shrinks pages as they leave the centre, anchored on the left edge for negative positions and the
 * right edge otherwise; position -0.25 or 0.25 gives scale 0.75.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer{

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        float scale = position < 0f ? position + 1f : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
