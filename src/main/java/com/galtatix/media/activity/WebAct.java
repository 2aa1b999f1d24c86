/*
 * Shows one fixed page from the app's server in a WebView, with a back button that closes the
 * screen.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.comm.API;

/**
 * 用户注册协议
 */
public class WebAct extends BaseActivity {

    /**
     * Built from API.SERVER, so the page follows whichever server the app points at.
     */
    private static final String URL = API.SERVER + "/portal/share/xieyi";

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_web_act;
    }

    @Override
    protected void initData() {
        findViewById(R.id.navigation_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_act_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL);
    }
}
