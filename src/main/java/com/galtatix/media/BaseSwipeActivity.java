package com.galtatix.media;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

/**
 * Base of the screens with the title bar of include_toolbar: back on the left, a title and an
 * optional right action.
 */
public abstract class BaseSwipeActivity extends BaseActivity {

    protected void _initToolbar(String title) {
        _initToolbar(null, title, null, null);
    }

    protected void _initToolbar(String title, String rText, View.OnClickListener rListener) {
        _initToolbar(null, title, rText, rListener);
        // Without a right text the action shows as the share icon.
        if (rListener != null && TextUtils.isEmpty(rText)) {
            findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.right_img).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null left listener goes back.
     */
    protected void _initToolbar(View.OnClickListener lListener, String title, String rText, View.OnClickListener rListener) {
        _initToolbar(null, lListener, title, rText, rListener);
    }

    /**
     * With a left text the back arrow gives way to that text. A null left listener goes back.
     */
    protected void _initToolbar(String lText, View.OnClickListener lListener, String title, String rText, View.OnClickListener rListener) {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);

        View.OnClickListener back = lListener != null ? lListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        View mToolBack = findViewById(R.id.toolback);
        mToolBack.setOnClickListener(back);
        if (!TextUtils.isEmpty(lText)) {
            mToolBack.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.left_text)).setText(lText);
            View mLeftLayout = findViewById(R.id.left_layout);
            mLeftLayout.setVisibility(View.VISIBLE);
            mLeftLayout.setOnClickListener(back);
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tooltitle)).setText(title);
        }
        if (!TextUtils.isEmpty(rText)) {
            ((TextView) findViewById(R.id.right_text)).setText(rText);
            findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.right_layout).setOnClickListener(rListener);
    }
}
