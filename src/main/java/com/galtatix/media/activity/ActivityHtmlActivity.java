package com.galtatix.media.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.API;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.webview.ProgressWebView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 活动界面
 */
public class ActivityHtmlActivity extends BaseSwipeActivity {
    private ProgressWebView mHtmlWeb;
    /**
     * Holds the coupon request subscriptions, so onDestroy can dispose any that are still pending
     * when the screen closes.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_activity_html;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // getStringExtra returns null for an absent extra, so a missing name or share text reaches
        // the toolbar or the share dialog as null.
        String title = getIntent().getStringExtra("activity_name");
        final String shareTitle = getIntent().getStringExtra("share_name");
        final String shareContent = getIntent().getStringExtra("share_content");

        // Drops the last five characters of API.BASE_URL and appends the portal path and the
        // activity_id extra. The same URL is loaded here and later shared.
        final String URL = API.BASE_URL.substring(0,API.BASE_URL.length()-5)+"/portal/share/activity?id="+getIntent().getStringExtra("activity_id");


        _initToolbar(title);
        mHtmlWeb = findViewById(R.id.html_web);

        WebSettings ws = mHtmlWeb.getSettings();
        ws.setAllowFileAccess(true); //设置可以访问文件
        ws.setJavaScriptEnabled(true);//设置支持JavaScript
        // With LOAD_NO_CACHE the page is always fetched from the network and never served from the
        // WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true); //设置可以访问文件
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);//将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setBlockNetworkImage(false);//设置网站图片方式
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check. It lets
        // an HTTPS page load HTTP images and media, while HTTP scripts stay blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mHtmlWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Nullable
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response;
                // Any request whose URL contains the font file name is answered from the app's
                // assets instead of the network. This overload takes a WebResourceRequest, so it
                // only runs on API 21 and up.
                if(request.getUrl().toString().contains("SourceHanSansCN-Normal.otf")){
                    //字体文件放在assets/fonts目录下
                    InputStream is = null;
                    try {
                        is = ContextUtil.getContext().getApplicationContext().getAssets().open("fonts/SourceHanSansCN-Normal.otf");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    response = new WebResourceResponse("application/x-font-opentype", "utf-8", is);
                }else {
                    // For all other requests the default implementation returns null, which lets
                    // the WebView load the resource normally.
                    response = super.shouldInterceptRequest(view, request);
                }

                return response;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page or resource whose certificate check failed; the load
                // does not proceed.
                handler.cancel();

            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String httpurl) {
                // The method returns true for every URL, so the WebView never navigates on its
                // own. Only galtatix: links trigger anything, and any other link tap is ignored.
                if (httpurl.startsWith("galtatix:")) {
                    if (httpurl.startsWith("galtatix://column")) {
                        Intent otherIntent = new Intent(_mActivity, ColumnInfoActivity.class);
                        otherIntent.putExtra("columnId", httpurl.substring("galtatix://column?columnId=".length()).split("&")[0]);
                        otherIntent.putExtra("type", httpurl.substring("galtatix://column?columnId=".length()).split("=")[1]);
                        otherIntent.putExtra("itemId", "9999");
                        otherIntent.putExtra("init", "shoufei");
                        startActivity(otherIntent);
                    } else if (httpurl.startsWith("galtatix://card")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("coupon_id", httpurl.substring("galtatix://card?couponId=".length()).split("&")[0]);
                        obtainCoupon(map);

                    }

                }
                return true;
            }
        });
        mHtmlWeb.loadUrl(URL);
        // The listener captures the final share title, URL and content read above, so sharing uses
        // the values the intent carried when the screen opened.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _Share(shareTitle,URL,shareContent);

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy disposes any coupon request still in flight, so its
        // toast or log callback does not run after the screen is gone.
        mDisposable.clear();
        super.onDestroy();
    }

    /**
     * Posts the coupon id to coupon/obtain and shows the response's message field as a single
     * toast. Failures are only logged with the throwable's message.
     */
    private void obtainCoupon(HashMap<String, Object> params) {
        mDisposable.add(GaltaTixModel.GaltaTix_Post("coupon/obtain", params)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        ToastUtils.showSingleToast(result.getString("message"));

                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * The page URL already carries "?id=", so "&share=1" adds a second query parameter, e.g.
     * .../activity?id=42&share=1. That tagged URL is used for both copying and platform sharing.
     */
    public void _Share(final String title, String url, final String contents) {
        final String mShareUri = url + "&share=1";
        final String mShareTitle = title;
        final String mShareContent = contents;
        ShareDialog._GetInstance(this)
                .initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {
                String media = item.getString("media");
                // The "COPY" item copies the link. Every other media name is converted with
                // SHARE_MEDIA.convertToEmun and shared together with the title and content.
                if (media.equals("COPY")) {
                    ActionUtil._DoShareCopy(ActivityHtmlActivity.this._mActivity, mShareUri);
                } else {
                    ActionUtil._DoShareXx(ActivityHtmlActivity.this._mActivity, SHARE_MEDIA.convertToEmun(media), mShareTitle, mShareContent, mShareUri);
                }
            }
        }).show();
    }
}
