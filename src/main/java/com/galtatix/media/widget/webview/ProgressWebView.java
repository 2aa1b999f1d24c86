/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from the WebChromeClient's
 * progress callback, hiding it once a load reports completion.
 */
package com.galtatix.media.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 3 dp tall, placed at x 0, y 0 through the WebView's absolute
        // LayoutParams; at a density of 2 it is 6 px.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(mProgressBar);
        // The client is installed here, so a later setWebChromeClient call replaces it and the bar
        // stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar shows for any value below 100, hides at
                // exactly 100 and reappears with the next load.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
