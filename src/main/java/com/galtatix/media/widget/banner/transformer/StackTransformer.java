/*
 * Pages at negative positions stay put, while others shift left by width times position; a
 * 400-pixel page at 0.5 moves 200 pixels.
 */
package com.galtatix.media.widget.banner.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer{


    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
