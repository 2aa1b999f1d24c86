/*
 * Shows a column's detail page: a web view loads info.detail_url while the status view shows
 * loading until the page finishes, and two text views show intended_for and subscribe. State comes
 * from fields set by newInstance or, after the fragment is rebuilt, from the JSON string stored in
 * its arguments. At index 1, unless the item id is "9999", it marks the list entry whose id
 * matches as running and passes the list and that position to the hosting ColumnInfoActivity's
 * doPlayerItem.
 */
package com.galtatix.media.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.classic.common.MultipleStatusView;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.widget.webview.ProgressWebView;

import java.util.List;

public class ColumnDetailFragment extends BaseFragment {

    private ProgressWebView mHtmlWeb;
    private TextView mDetailIntended, mDetailSubscribe;

    private JSONObject mColumnListInfo;
    private String mItemId;
    private int mIndex;

    public static ColumnDetailFragment newInstance(JSONObject listInfo, String itemId, int index) {
        Bundle bundle = new Bundle();
        ColumnDetailFragment fragment = new ColumnDetailFragment();
        bundle.putString("list_info", JSON.toJSONString(listInfo));
        bundle.putString("item_id", itemId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.mColumnListInfo = listInfo;
        fragment.mItemId = itemId;
        fragment.mIndex = index;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_column_detail;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // The fields are filled only when newInstance built this same instance; after the system
        // rebuilds the fragment they are null and are parsed back from the arguments.
        if (mColumnListInfo == null && args != null) {
            mColumnListInfo = JSONObject.parseObject(args.getString("list_info"));
            mItemId = args.getString("item_id");
            mIndex = args.getInt("index");
        }

        // This must be assigned before _SetWebUri runs, because onPageFinished calls showContent
        // on it.
        mStatusView = (MultipleStatusView) _mView.findViewById(R.id.statusView);
        mStatusView.showLoading();

        mHtmlWeb = (ProgressWebView) _mView.findViewById(R.id.html_web);

        // getJSONObject returns null when "info" is absent, so a list info without it fails on the
        // next line with a NullPointerException.
        JSONObject mColumnInfo = mColumnListInfo.getJSONObject("info");
        _SetWebUri(mColumnInfo.getString("detail_url"));

        mDetailIntended = (TextView) _mView.findViewById(R.id.detail_intended);
        mDetailSubscribe = (TextView) _mView.findViewById(R.id.detail_subscribe);

        mDetailIntended.setText(mColumnInfo.getString("intended_for"));
        mDetailSubscribe.setText(mColumnInfo.getString("subscribe"));

        // For the id "9999" the page is shown but nothing is played; a null item id throws here.
        if(mItemId.equals("9999")){
            return;
        }

        // Only the fragment at index 1 auto-plays the requested item.
        if (mIndex == 1) {

            iLogger.INSTANCE.e("----->" + mItemId);

            ColumnInfoActivity activity = (ColumnInfoActivity) _mActivity;
            List<JSONObject> mArray = mColumnListInfo.getJSONArray("list").toJavaList(JSONObject.class);

            for (int position = 0; position < mArray.size(); position++) {

                // The first entry whose id matches wins and the loop stops. If no entry matches,
                // nothing is played and no entry is marked running.
                if (mArray.get(position).getString("id").equals(mItemId)) {

                    mArray.get(position).put("running", true);
                    activity.doPlayerItem(mArray, position);
                    return;
                }
            }
        }
    }

    @Override
    protected void initLoadData() {

    }

    /**
     * Configures the shared web view and starts loading, so mStatusView must already be set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void _SetWebUri(String Uri) {

        WebSettings ws = mHtmlWeb.getSettings();

        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than to the HTTP cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of HTTP content inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                // Replaces the loading indicator once the page finishes.
                mStatusView.showContent();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages with invalid certificates
                handler.cancel();
            }
        });
        mHtmlWeb.loadUrl(Uri);
    }

}
