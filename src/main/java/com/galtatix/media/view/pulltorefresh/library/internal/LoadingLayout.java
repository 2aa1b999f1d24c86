/*
 * Builds its views in code: a small spinner, an image shown only once a drawable is set, a main
 * label and a sub-label hidden until it has text, all in one centred row. Its height is set
 * directly through its layout params, starting at 0. onPull tracks the drag, refreshing fixes the
 * height at the content size with the spinner shown, and reset collapses it. Header and footer
 * differ only in their default labels, which the ILoadingLayout setters can replace.
 */
package com.galtatix.media.view.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtatix.media.view.pulltorefresh.library.ILoadingLayout;

/**
 * The strip that opens above (or below) the content while it is pulled: it grows with the pull,
 * asks to release once tall enough, and stays at its full height while refreshing.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar mProgress;
    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private final int mContentSize;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        setGravity(Gravity.CENTER);
        // 56 dp in pixels, truncated to an int. It is both the pull needed to refresh and the
        // height kept while refreshing; for example, density 1.5 gives 84 px.
        mContentSize = (int) (56 * getResources().getDisplayMetrics().density);
        mPullLabel = isHeader ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = isHeader ? "释放立即刷新" : "释放立即加载";
        mRefreshingLabel = isHeader ? "正在刷新..." : "正在加载...";

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mImage = new ImageView(context);
        mImage.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(20, 0, 0, 0);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.parseColor("#666666"));
        mLabel.setTextSize(14);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(Color.parseColor("#999999"));
        mSubLabel.setTextSize(12);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(mProgress);
        addView(mImage);
        addView(texts);
        // Params with height 0 keep the strip hidden until pulled, and the base's addView keeps
        // them. They must be set before reset, because setHeight changes the existing params and
        // would fail on null.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        reset();
    }

    public int getContentSize() {
        return mContentSize;
    }

    private void setHeight(int height) {
        // The existing params are changed in place and set back, so a new layout pass is
        // requested.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * Follows the pull: the height is the pulled distance, and the label asks to release once the
     * strip is tall enough to refresh.
     */
    public void onPull(int distance) {
        setHeight(distance);
        // Hidden on each pull, because refreshing shows the spinner and reset leaves it as it is.
        mProgress.setVisibility(GONE);
        // The image shows only after setLoadingDrawable has given it a drawable.
        mImage.setVisibility(mImage.getDrawable() != null ? VISIBLE : GONE);
        // Uses the same threshold as the base's release check. For example, with a 112 px content
        // size, 111 px shows the pull label and 112 px the release label.
        mLabel.setText(distance >= mContentSize ? mReleaseLabel : mPullLabel);
    }

    public void refreshing() {
        setHeight(mContentSize);
        mProgress.setVisibility(VISIBLE);
        mImage.setVisibility(GONE);
        mLabel.setText(mRefreshingLabel);
    }

    public void reset() {
        setHeight(0);
        // Only the height and label are reset; the spinner and image keep their state until the
        // next onPull or refreshing call.
        mLabel.setText(mPullLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // The sub-label takes space only when it has text; null or empty text hides it.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // The label is only stored here; the shown text changes at the next onPull, refreshing or
        // reset call.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only the main label gets the typeface; the sub-label keeps its own.
        mLabel.setTypeface(tf);
    }
}
