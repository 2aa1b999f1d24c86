/*
 * Shows one column's article with its header, comment count, comment list and body page. initView
 * attaches the presenter and sets up the list. initData reads the column id, shows a loading
 * dialog and requests the content. Show_Content fills the views, starts the page load and gives
 * the comment array to ScrollviewAdapter. The dialog closes when the page finishes. The share
 * action and the comment controls read fields that are filled later in this flow.
 */
package com.galtatix.media.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.ScrollviewAdapter;
import com.galtatix.media.contract.ContentContract;
import com.galtatix.media.presenter.ContentPresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

public class ContentActivity_2 extends BaseSwipeActivity implements ContentContract.View {

    private int mColumnId;

    private ContentPresenter mPresenter;

    private TextView mContentTitle;
    private TextView mContentAuthor;
    private TextView mContentTime;

    private TextView mContentCommentCount;
    private ImageView mContentComment;
    private RelativeLayout mContentCommentLook;

    private WebView webView;

    private RecyclerView recyclerView;
    private ScrollviewAdapter adapter;

    private String mShareTitle;
    private String mShareUri;

    @Override
    protected int initLayout() {
        return R.layout.activity_content;
    }

    @Override
    protected void initView() {
        // The presenter is attached before anything else, so it is ready when initData sends the
        // request.
        mPresenter = new ContentPresenter();
        mPresenter.attachView(this);
        _initToolbar(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog._GetInstance(_mActivity).initView().initData().initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {

                        String media = item.getString("media");

                        // "COPY" only copies mShareUri. Any other media value is turned into a
                        // SHARE_MEDIA constant and shared with the title, a fixed description and
                        // the link. These stay null until Show_Content runs.
                        if (media.equals("COPY")) {
                            ActionUtil._DoShareCopy(_mActivity, mShareUri);
                        } else {
                            ActionUtil._DoShareXx(_mActivity, SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                        }
                    }
                }).show();
            }
        });

        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentAuthor = (TextView) findViewById(R.id.content_author);
        mContentTime = (TextView) findViewById(R.id.content_time);

        mContentCommentCount = (TextView) findViewById(R.id.content_comment_count);
        mContentComment = (ImageView) findViewById(R.id.content_comment);
        mContentComment.setOnClickListener(mOnClick);

        mContentCommentLook = (RelativeLayout) findViewById(R.id.content_comment_look);
        mContentCommentLook.setOnClickListener(mOnClick);
        webView = (WebView) findViewById(R.id.webView);
        recyclerView = (RecyclerView) findViewById(R.id.content_comment_recycler);
        // Auto-measure sizes the list to its content. With nested scrolling off the list moves
        // with its scrolling parent, and fixed size avoids relayout when items change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mColumnId is only set here. It is 0 when the extra is missing, and the comment controls
        // pass whatever value it holds at tap time.
        mColumnId = getIntent().getIntExtra("columnId", 0);
        // The dialog can be cancelled by the user; otherwise onPageFinished dismisses it.
        LoadingDialog.with(_mContext).setCanceled(true).setOrientation(LinearLayout.VERTICAL).setMessage("加载中...").show();
        mPresenter.Get_Content(mColumnId);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void Show_Content(JSONObject result) {
        JSONObject contentInfo = result.getJSONObject("info");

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

        String url = contentInfo.getString("detail_url");


        // JavaScript and DOM storage are turned on before loadUrl, so the first page loads with
        // them.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including pages reached by links, closes the dialog. The
                // dialog is reached again through LoadingDialog.with on the same context that
                // showed it.
                LoadingDialog.with(_mContext).dismiss();
            }
        });

        JSONArray mArray = result.getJSONArray("list");
        // The raw JSONArray goes to the adapter without being converted to a list.
        adapter = new ScrollviewAdapter(mArray);
        recyclerView.setAdapter(adapter);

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
     * Login gate: a null or empty token opens GuideActivity with isFinish set. Otherwise the view
     * id picks CommentActivity for writing or CommentTotalActivity for viewing all, and each gets
     * mColumnId.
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
                        intent.putExtra("columnId", mColumnId);
                        intent.setClass(_mContext, CommentActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.content_comment_look:
                        intent.setClass(_mContext, CommentTotalActivity.class);
                        intent.putExtra("columnId", mColumnId);
                        startActivity(intent);
                        break;
                }
            }
        }
    };

}
