/*
 * Builds an auto-advancing image pager. setImages, setImageLoader and optionally
 * setOnBannerListener store their inputs. start() turns each item into a view through the loader,
 * wires its click to the listener and hands the view list to a ViewPager adapter. A single
 * Runnable then moves one page forward every DELAY_TIME ms, wrapping to the first page, and
 * reposts itself while there is more than one page. Attaching to a window restarts the timer and
 * detaching cancels it.
 */
package com.galtatix.media.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtatix.media.widget.banner.listener.OnBannerListener;
import com.galtatix.media.widget.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, turning to the next page every few seconds and back to the
 * first after the last. A tap reports the page's position in the image list.
 */
public class Banner extends FrameLayout {

    /**
     * Pause between page turns, in milliseconds.
     */
    private static final long DELAY_TIME = 3000;

    private final ViewPager mViewPager;
    private final List<View> mImageViews = new ArrayList<>();
    private List<?> mImageUrls = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;

    /**
     * Advances one page and reposts itself. With zero or one page it does neither, so the loop
     * stops until start() or a re-attach posts it again. Example: with 3 pages and current item 2,
     * (2+1)%3 = 0, back to the first page.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
                postDelayed(mTask, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        // Drops any pending tick first so repeated start() calls don't stack a second timer. The
        // loader must be set before this call, since every item goes through it.
        removeCallbacks(mTask);
        mImageViews.clear();
        for (int i = 0; i < mImageUrls.size(); i++) {
            View view = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImageUrls.get(i), view);
            // Copied into a final local so each click listener keeps its own index rather than the
            // changing loop variable.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mImageViews.add(view);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        postDelayed(mTask, DELAY_TIME);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancelled before reposting so a re-attach after start() does not double the timer.
        removeCallbacks(mTask);
        postDelayed(mTask, DELAY_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
