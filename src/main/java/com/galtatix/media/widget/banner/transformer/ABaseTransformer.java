package com.galtatix.media.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner page transformers: the pager hands each page and its position (0 in the
 * middle, -1 one page to the left, 1 one page to the right) to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    /**
     * Whether the pages keep their normal paging movement under this transformation.
     */
    protected boolean isPagingEnabled() {
        return false;
    }
}
