/*
 * Rotates each page about its vertical axis like a cube face: positive positions pivot on the left
 * edge, others on the right, so position 0.5 gives -45 degrees.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer{

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
