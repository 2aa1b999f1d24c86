/*
 * Tilts each page in its own plane about the middle of its top edge, by -15 degrees per unit of
 * position.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

        private static final float ROT_MOD = -15f;

        @Override
        protected void onTransform(View view, float position) {
            final float width = view.getWidth();
            // Position 1 gives -15 degrees and -0.5 gives 7.5.
            final float rotation = ROT_MOD * position;

            view.setPivotX(width * 0.5f);
            view.setPivotY(0f);
            // Clears any horizontal offset so the rotation alone moves the page.
            view.setTranslationX(0f);
            view.setRotation(rotation);
        }

         @Override
        protected boolean isPagingEnabled() {
            return true;
        }
    }
