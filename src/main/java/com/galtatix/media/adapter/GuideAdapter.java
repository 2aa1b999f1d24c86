/*
 * Feeds a ViewPager from a fixed list of ready-made views. instantiateItem adds the view for a
 * page to the pager and returns that same view as the page key, isViewFromObject matches keys by
 * identity, and destroyItem removes the view again.
 */
package com.galtatix.media.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the guide screen, one prepared view per page.
 */
public class GuideAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public GuideAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
