/*
 * Shows one column's article: a header with title, author and time, a preview of user comments,
 * and the article body in a WebView. initView binds the views and attaches the presenter. initData
 * puts the status view into loading and requests the content. Show_Content fills everything from
 * the reply, and the status view switches to content once the page finishes. The share action and
 * the two comment controls use fields that Show_Content sets, and the comment controls also need a
 * saved login token.
 */
package com.galtatix.media.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.classic.common.MultipleStatusView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ContentCommentAdapter;
import com.galtatix.media.contract.ContentContract;
import com.galtatix.media.presenter.ContentPresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;

public class ContentActivity extends BaseSwipeActivity implements ContentContract.View {

    private int columnId;

    private ContentPresenter mPresenter;

    WebView tbsContent;

    private RecyclerView mContentRecycler;
    private TextView mContentTitle;
    private TextView mContentAuthor;
    private TextView mContentTime;

    private TextView mContentCommentCount;
    private ImageView mContentComment;
    private RelativeLayout mContentCommentLook;
    private RecyclerView mContentCommentRecycler;

    private ContentCommentAdapter mContentCommentAdapter;

    private String mShareTitle;
    private String mShareUri;

    @Override
    protected int initLayout() {
        return R.layout.activity_content;
    }

    @Override
    protected void initView() {
        // The soft keyboard starts hidden and resizes the layout when it opens.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The status view is bound here because initData calls showLoading on it right after.
        mStatusView = (MultipleStatusView) findViewById(R.id.statusView);

        columnId = getIntent().getIntExtra("columnId", 0);
        _initToolbar(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog._GetInstance(_mActivity).initView().initData().initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {

                        String media = item.getString("media");

                        // "COPY" only copies mShareUri. Any other media value is turned into a
                        // SHARE_MEDIA constant and shared with the title, a fixed description and
                        // the same link. Both fields stay null until Show_Content has run.
                        if (media.equals("COPY")) {
                            ActionUtil._DoShareCopy(_mActivity, mShareUri);
                        } else {
                            ActionUtil._DoShareXx(_mActivity, SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                        }
                    }
                }).show();
            }
        });

        mPresenter = new ContentPresenter();
        mPresenter.attachView(this);

        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentAuthor = (TextView) findViewById(R.id.content_author);
        mContentTime = (TextView) findViewById(R.id.content_time);

        mContentCommentCount = (TextView) findViewById(R.id.content_comment_count);
        mContentComment = (ImageView) findViewById(R.id.content_comment);
        // Both comment controls use mOnClick, which tells them apart by view id.
        mContentComment.setOnClickListener(mOnClick);

        mContentCommentLook = (RelativeLayout) findViewById(R.id.content_comment_look);
        mContentCommentLook.setOnClickListener(mOnClick);
        mContentCommentRecycler = (RecyclerView) findViewById(R.id.content_comment_recycler);

        tbsContent = (WebView) findViewById(R.id.webView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading stays on screen until onPageFinished in Show_Content calls showContent.
        mStatusView.showLoading();
        mPresenter.Get_Content(columnId);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void Show_Content(JSONObject result) {
        // The reply holds the article under "info", with "total_num" and the comment "list" at the
        // top level.
        JSONObject contentInfo = result.getJSONObject("info");
        iLogger.INSTANCE.e(contentInfo.toString());

        mShareTitle = contentInfo.getString("title");
        mShareUri = contentInfo.getString("share_url");

        mContentTitle.setText(contentInfo.getString("title"));
        mContentAuthor.setText(contentInfo.getString("expert_name"));
        mContentTime.setText(contentInfo.getString("time"));

        // A missing total_num reads as 0, so the "view all" row keeps its layout visibility and
        // the label shows 0.
        int commentCount = result.getIntValue("total_num");
        if (commentCount > 0) {
            mContentCommentLook.setVisibility(View.VISIBLE);
        }
        mContentCommentCount.setText("用户留言 " + commentCount);

        JSONArray mArray = result.getJSONArray("list");
        // Nested scrolling is off so the list moves with its scrolling parent. Fixed size lets
        // RecyclerView skip relayout when items change.
        mContentCommentRecycler.setHasFixedSize(true);
        mContentCommentRecycler.setNestedScrollingEnabled(false);
        mContentCommentRecycler.setLayoutManager(new LinearLayoutManager(_mContext));
        mContentCommentAdapter = new ContentCommentAdapter(mArray.toJavaList(JSONObject.class));
        mContentCommentRecycler.setAdapter(mContentCommentAdapter);

        // The settings and the client below are applied after the load call has already been made
        // on this WebView.
        tbsContent.loadUrl(contentInfo.getString("detail_url"));
        WebSettings webSettings = tbsContent.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width. Zoom is off
        // and no zoom buttons are shown.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        tbsContent.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, including pages reached by links, and each
                // time shows the content state.
                super.onPageFinished(view, url);
                mStatusView.showContent();
            }
        });

    }


    /**
     * Inflates a layout with its own WebView, turns JavaScript on, keeps links inside that
     * WebView, loads a fixed address and returns the view.
     */
    public View _GetFooter() {
        View view = getLayoutInflater().inflate(R.layout.adapter_content_content, (ViewGroup) mContentRecycler.getParent(), false);
        WebView mWebView = (WebView) view.findViewById(R.id.webView);
        //启用支持javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

        });
        mWebView.loadUrl("http://test-api.media-host.example//api/Columnbought/getPostDetail?id=117");
        return view;
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    /**
     * When the saved token is null or empty, either control opens GuideActivity with isFinish set.
     * Otherwise the write icon opens CommentActivity and the view-all row opens
     * CommentTotalActivity, both for columnId. The field initializer runs when the activity is
     * constructed, so the listener exists before initView attaches it.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(SPUtil.Token())) {
                intent.setClass(_mContext, GuideActivity.class);
                intent.putExtra("isFinish", true);
                startActivity(intent);
            } else {
                switch (v.getId()) {
                    case R.id.content_comment:
                        intent.putExtra("columnId", columnId);
                        intent.setClass(_mContext, CommentActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.content_comment_look:
                        intent.setClass(_mContext, CommentTotalActivity.class);
                        intent.putExtra("columnId", columnId);
                        startActivity(intent);
                        break;
                }
            }
        }
    };

}
