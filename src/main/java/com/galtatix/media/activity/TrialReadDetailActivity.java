/*
 * Shows one trial item from the JSON in the "detail" extra. Its "info" object fills the banner,
 * title, author, time, description and price button. The type field decides which single media
 * panel is shown, and detail_url is loaded into a web view. All setup happens in initView, and
 * initData does nothing. The buy button opens ColumnBuyActivity only for a logged-in user.
 * onDestroy pauses the player held in GaltaTixBase.
 */
package com.galtatix.media.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.listener.ReadMP3PlayerListener;
import com.galtatix.media.listener.ReadMP4PlayerListener;
import com.galtatix.media.listener.ReadPDFPlayerListener;
import com.galtatix.media.widget.webview.ProgressWebView;

public class TrialReadDetailActivity extends BaseSwipeActivity {

    /**
     * Kept as a field because the buy click reads its column_id long after initView.
     */
    private JSONObject mColumnInfo;

    private ProgressWebView mHtmlWeb;
    private ImageView mReadBanner, mPdfStatus, mMp4Status, mMp3Player, mMp4Cover, mPdfCover;
    private TextureView mMp4Texture;
    private TextView mReadTitle, mReadAuthor, mReadTime, mReadDetail, mReadDoBuy, mMp3Title, mMp3Desc, mPdfDesc, mMp4Desc;
    private PDFView mPdfView;
    private ProgressBar mMp3Progress;
    private LinearLayout mMp3Download, mPdfPlayer, mMp4Player;
    private RelativeLayout mMp3Video, mMp4Video, mPdfVideo;

    @Override
    protected int initLayout() {
        return R.layout.activity_trial_read_detail;
    }

    @Override
    protected void initView() {

        _initToolbar("试读详情");

        String detail = getIntent().getStringExtra("detail");
        iLogger.INSTANCE.e(detail);

        // The extra must contain an "info" object, or every read below fails.
        mColumnInfo = JSONObject.parseObject(detail).getJSONObject("info");

        mReadBanner = (ImageView) findViewById(R.id.read_banner);
                mReadTitle = (TextView) findViewById(R.id.read_title);
                mReadAuthor = (TextView) findViewById(R.id.read_author);
                mReadTime = (TextView) findViewById(R.id.read_time);
                mReadDetail = (TextView) findViewById(R.id.read_detail);
                // The buy button and the audio download row share mOnClick, which tells them apart
                // by view id.
                mReadDoBuy = (TextView) findViewById(R.id.read_do_buy); mReadDoBuy.setOnClickListener(mOnClick);
                mHtmlWeb = (ProgressWebView) findViewById(R.id.html_web);

        ImageLoader.getInstance().displayImage(mColumnInfo.getString("cover"), mReadBanner, GaltaTixBase.iImageOptions);
        mReadTitle.setText(mColumnInfo.getString("title"));
        mReadAuthor.setText(mColumnInfo.getString("expert_name"));
        mReadTime.setText(mColumnInfo.getString("time"));
        mReadDetail.setText(mColumnInfo.getString("detail"));
        // Price is joined as a string, so a missing value shows as "null".
        mReadDoBuy.setText("订阅：¥" + mColumnInfo.getString("price"));

        // 根据类型显示视频
        _ShowVideo(mColumnInfo.getString("type"), mColumnInfo);
        // 解析HTML
        _SetWebUri(mColumnInfo.getString("detail_url"));

    }

    /**
     * Each branch looks up and shows only its own panel, so the fields of the other two panels
     * stay null.
     */
    public void _ShowVideo(String type, JSONObject info) {
        switch (type) {
            case "1":
                mMp3Video = (RelativeLayout) findViewById(R.id.mp3_video); mMp3Video.setVisibility(View.VISIBLE);
                mMp3Player = (ImageView) findViewById(R.id.mp3_player);
                mMp3Title = (TextView) findViewById(R.id.mp3_title);
                mMp3Desc = (TextView) findViewById(R.id.mp3_desc);
                mMp3Download = (LinearLayout) findViewById(R.id.mp3_download);
                mMp3Progress = (ProgressBar) findViewById(R.id.mp3_progress);

                // Playback and progress are handled inside the listener, which gets the play icon,
                // progress bar and media URL.
                ReadMP3PlayerListener MP3Listener = new ReadMP3PlayerListener(_mContext, mMp3Player, mMp3Progress, info.getString("video_url"));
                mMp3Title.setText(info.getString("title"));
                // The duration and size are joined by four spaces, for example "05:20    3.2M".
                mMp3Desc.setText(info.getString("video_time") + "    " + info.getString("video_weight") + "M");
                mMp3Player.setOnClickListener(MP3Listener);
                mMp3Download.setOnClickListener(mOnClick);
                break;
            case "2":
                mMp4Video = (RelativeLayout) findViewById(R.id.mp4_video); mMp4Video.setVisibility(View.VISIBLE);
                mMp4Cover = (ImageView) findViewById(R.id.mp4_cover);
                mMp4Desc = (TextView) findViewById(R.id.mp4_desc);
                mMp4Player = (LinearLayout) findViewById(R.id.mp4_player);
                mMp4Texture = (TextureView) findViewById(R.id.mp4_texture);
                mMp4Status = (ImageView) findViewById(R.id.mp4_status);

                // The listener gets the texture to draw on, plus the cover and status icon it can
                // change during playback.
                ReadMP4PlayerListener MP4Listener = new ReadMP4PlayerListener(_mContext, mMp4Texture, mMp4Cover, mMp4Status, info.getString("video_url"));
                ImageLoader.getInstance().displayImage(info.getString("video_cover"), mMp4Cover, GaltaTixBase.iImageOptions);
                mMp4Desc.setText("视频时长：" + info.getString("video_time"));
                mMp4Player.setOnClickListener(MP4Listener);
                break;
            case "3":
                mPdfVideo = (RelativeLayout) findViewById(R.id.pdf_video); mPdfVideo.setVisibility(View.VISIBLE);
                mPdfCover = (ImageView) findViewById(R.id.pdf_cover);
                mPdfDesc = (TextView) findViewById(R.id.pdf_desc);
                mPdfView = (PDFView) findViewById(R.id.pdf_view);
                mPdfPlayer = (LinearLayout) findViewById(R.id.pdf_player);
                mPdfStatus = (ImageView) findViewById(R.id.pdf_status);

                // The PDF panel gets both the document URL and a media URL, and reuses video_cover
                // as its cover image.
                ReadPDFPlayerListener PDFListener = new ReadPDFPlayerListener(_mContext, mPdfView, mPdfCover, mPdfStatus, info.getString("pdf_url"), info.getString("video_url"));
                ImageLoader.getInstance().displayImage(info.getString("video_cover"), mPdfCover, GaltaTixBase.iImageOptions);
                mPdfDesc.setText("PDF音频时长：" + info.getString("video_time"));
                mPdfPlayer.setOnClickListener(PDFListener);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void _SetWebUri(String Uri) {
        WebSettings ws = mHtmlWeb.getSettings();
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        // Every load fetches from the network instead of the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true); // 设置适应Html5的一些方法
        ws.setDatabaseEnabled(true);
        ws.setBuiltInZoomControls(false); // 不显示缩放工具
        ws.setUseWideViewPort(true); // 扩大比例的缩放
        ws.setLoadWithOverviewMode(true); // 自适应屏幕
        ws.setBlockNetworkImage(false); // 解决图片不显示
        // setMixedContentMode exists only from API 21. It lets http images and media load inside an
        // https page, while http scripts stay blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Setting a client keeps pages opened from links inside this WebView; the start and finish
        // hooks only call the default behaviour.
        mHtmlWeb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load, so such a page is not shown.
                handler.cancel();
            }
        });

        mHtmlWeb.loadUrl(Uri);
    }

    /**
     * onClick点击事件
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mp3_download:
                    iToaster.INSTANCE.showShort("下载");
                    break;
                case R.id.read_do_buy:
                    // A visitor who is not logged in only sees a toast and stays on this page.
                    if (!GaltaTixBase.isLogin()) {
                        iToaster.INSTANCE.showShort("登录后才能购买");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(_mContext, ColumnBuyActivity.class);
                        // The purchase page gets the column id, not this trial item's id.
                        intent.putExtra("columnId", mColumnInfo.getString("column_id"));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The base class teardown runs before the player is paused.
        super.onDestroy();

        // The player shared through GaltaTixBase is paused when this page is destroyed, so it does
        // not keep playing after the user leaves.
        GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
    }

}
