/*
 * Builds, in code, a white cover with a spinner and a text line centred on it, and starts it in
 * the loading state. The isError flag decides what a tap does. While loading, taps are swallowed.
 * After loadError, a tap switches back to loading and then calls the retry listener. loadComplete
 * hides the cover with GONE, so it takes no space.
 */
package com.galtatix.media.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover shown over a screen while its data loads. loadComplete hides it; loadError shows a retry
 * text, and a tap on it shows the spinner again and calls OnRetry.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar mProgress;
    private TextView mText;
    private OnRetryListener mRetryListener;
    private boolean isError;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the cover consume touches, so the content underneath cannot be
        // tapped while the cover shows.
        setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#666666"));
        mText.setTextSize(14);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(0, 20, 0, 0);
        box.addView(mProgress);
        box.addView(mText);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error state accepts a retry. showLoading runs first and clears isError,
                // so a second tap before the result arrives cannot fire OnRetry again.
                if (isError) {
                    showLoading();
                    if (mRetryListener != null) {
                        mRetryListener.OnRetry();
                    }
                }
            }
        });
        // The cover is visible from the start, so a screen shows it until it calls loadComplete or
        // loadError.
        showLoading();
    }

    private void showLoading() {
        isError = false;
        mProgress.setVisibility(VISIBLE);
        mText.setText("加载中...");
        setVisibility(VISIBLE);
    }

    public void loadComplete() {
        isError = false;
        setVisibility(GONE);
    }

    public void loadError() {
        isError = true;
        // The spinner is hidden so only the retry text shows; showLoading makes it visible again.
        mProgress.setVisibility(GONE);
        mText.setText("加载失败，点击重试");
        setVisibility(VISIBLE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    public interface OnRetryListener {
        void OnRetry();
    }
}
