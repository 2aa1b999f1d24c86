/*
 * Scales pages by position plus one when negative and by the absolute value of one minus position
 * otherwise, both about the centre. Alpha is 0 outside -1 to 1, so position 1.5 gives scale 0.5
 * but stays hidden.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer{


    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

}
