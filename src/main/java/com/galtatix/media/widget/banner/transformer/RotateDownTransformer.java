/*
 * Tilts each page in its own plane about the middle of its bottom edge, so the rotation grows in
 * step with the page's position and leaves the bottom centre fixed.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

        private static final float ROT_MOD = -15f;

        @Override
        protected void onTransform(View view, float position) {
            final float width = view.getWidth();
            final float height = view.getHeight();
            // -15 times -1.25 gives 18.75 degrees per unit of position, so position 1 rotates
            // 18.75 degrees and -0.4 rotates -7.5.
            final float rotation = ROT_MOD * position * -1.25f;

            view.setPivotX(width * 0.5f);
            view.setPivotY(height);
            view.setRotation(rotation);
        }

        @Override
        protected boolean isPagingEnabled() {
            return true;
        }
    }
