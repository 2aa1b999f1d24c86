/*
 * Runs the portrait player screen for a playlist kept in the DataContext singleton, driving the
 * ExoPlayer instance held on GaltaTixBase. onResume re-reads the list and current item and asks
 * the presenter for favorite state, while _RenderData and _UpdateFavorite are the view callbacks
 * that fill titles, counters and the favorite icon. _RenderData shows one of three surfaces by the
 * item's type: a cover image, the video texture or a downloaded PDF. A listener handed to VideoBar
 * updates the seek bar, turns PDF pages by timestamp and advances when playback ends. Navigation
 * moves the shared index, restoring it and opening a shop dialog when the target item fails the
 * free check.
 */
package com.galtatix.media.widget.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.base.R;
import com.galtatix.media.activity.DownloadActivity;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.download.domain.ClomunInfoLocal;
import com.galtatix.media.request.download.DownloadListener;
import com.galtatix.media.request.download.DownloadUtil;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.MoreDialog;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.dialog.ShopDailog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements the contract's view side, so the presenter reaches this screen only through
 * _RenderData, _UpdateFavorite, showLoading and missLoading.
 */
public class VideoSullActivity extends BaseActivity implements VideoSullContract.View {

    private VideoSullPresenter mPresenter;
    private VideoBar mVideoBar;
    private ImageView mMP3View;
    private TextureView mMP4View;
    private PDFView mPDFView;
    private ImageView mVideoFullBtn;
    private TextView mVideoTitle;
    private TextView mVideoSubtitle;
    private TextView mVideoStartTime;
    private TextView mVideoOverTime;
    private SeekBar mVideoProgress;
    private LinearLayout mVideoBack15;
    private LinearLayout mVideoEnter15;
    private LinearLayout mVideoLast;
    private LinearLayout mVideoNext;
    private LinearLayout mVideoStart;
    private TextView mVideoList;
    private TextView mVideoFavorite;
    private TextView mVideoComment;
    private TextView mVideoMore;
    private TextView mTextView;
    private TextView mVideoContent;
    private Toolbar mToolBar;
    private RelativeLayout mToolback;
    private ImageView mVideoStartIcon;
    /**
     * Shared buffer for Util.getStringForTime; every time label on this screen is formatted
     * through this builder and mFormatter, which are created together in initView.
     */
    private StringBuilder mBuilder;
    private Formatter mFormatter;
    /**
     * Value of the "init" intent extra; it is read only in _ShowShop, where "ColumnInfo" makes the
     * jump button just close this screen.
     */
    private String mInit;
    /**
     * Item being shown; set in onResume, replaced in _RenderData, and read on every progress tick
     * for its type and pdf_time.
     */
    private JSONObject mVideoItem;
    /**
     * Reference to the shared list taken in onResume; its size decides whether the current index
     * is the last item.
     */
    private List<JSONObject> mVideoArray;

    @Override
    protected int initLayout() {
        return R.layout.video_sull_activity;
    }

    @Override
    protected void initView() {
        // Keeps the display awake while this screen is in front, and the next line locks it to
        // portrait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mBuilder = new StringBuilder();
        // The formatter writes into mBuilder with the device locale, so getStringForTime reuses
        // one buffer rather than allocating per tick.
        mFormatter = new Formatter(mBuilder, Locale.getDefault());
        mPresenter = new VideoSullPresenter();
        // Attached before onResume can run, because onResume calls _IsFavorite on the presenter.
        mPresenter.attachView(this);
        mInit = getIntent().getStringExtra("init");
        mToolBar = (Toolbar) this.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(this);
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolBar);

        mToolback = (RelativeLayout) this.findViewById(R.id.toolback);
        mToolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSullActivity.this.finish();
            }
        });
        mVideoBar = (VideoBar) this.findViewById(R.id.video_bar);
        mMP3View = (ImageView) this.findViewById(R.id.mp3_view);
        mMP4View = (TextureView) this.findViewById(R.id.mp4_view);
        mPDFView = (PDFView) this.findViewById(R.id.pdf_view);
        mVideoFullBtn = (ImageView) this.findViewById(R.id.video_full_btn);
        mVideoFullBtn.setOnClickListener(mOnClick);
        mVideoTitle = (TextView) this.findViewById(R.id.video_title);
        mVideoSubtitle = (TextView) this.findViewById(R.id.video_subtitle);
        mVideoStartTime = (TextView) this.findViewById(R.id.video_start_time);
        mVideoOverTime = (TextView) this.findViewById(R.id.video_over_time);
        mVideoProgress = (SeekBar) this.findViewById(R.id.video_progress);
        mVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar counts whole seconds (its max is set from duration / 1000), so progress
                // is scaled back to milliseconds: thumb released at 75 seeks to 75000 ms. Seeking
                // happens only on release, not while dragging.
                GaltaTixBase.mExoPlayer.seekTo(seekBar.getProgress() * 1000);
                mVideoBar.onFillView();
            }
        });

        mVideoBack15 = (LinearLayout) this.findViewById(R.id.video_back_15);
        mVideoEnter15 = (LinearLayout) this.findViewById(R.id.video_enter_15);
        mVideoLast = (LinearLayout) this.findViewById(R.id.video_last);
        mVideoNext = (LinearLayout) this.findViewById(R.id.video_next);
        mVideoStart = (LinearLayout) this.findViewById(R.id.video_start);

        mVideoStartIcon = (ImageView) this.findViewById(R.id.video_start_icon);

        // Every control below shares mOnClick, which tells them apart by view id.
        mVideoBack15.setOnClickListener(mOnClick);
        mVideoEnter15.setOnClickListener(mOnClick);
        mVideoLast.setOnClickListener(mOnClick);
        mVideoNext.setOnClickListener(mOnClick);
        mVideoStart.setOnClickListener(mOnClick);

        mVideoList = (TextView) this.findViewById(R.id.video_list);
        mVideoList.setOnClickListener(mOnClick);
        mVideoContent = (TextView) this.findViewById(R.id.video_content);
        mVideoContent.setOnClickListener(mOnClick);
        mVideoFavorite = (TextView) this.findViewById(R.id.video_favorite);
        mVideoFavorite.setOnClickListener(mOnClick);
        mVideoComment = (TextView) this.findViewById(R.id.video_comment);
        mVideoComment.setOnClickListener(mOnClick);
        mVideoMore = (TextView) this.findViewById(R.id.video_more);
        mVideoMore.setOnClickListener(mOnClick);
        mTextView = (TextView) this.findViewById(R.id.video_speed);
        mTextView.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so VideoBar is refreshed, mExtListener registered
        // again and the list and item re-read from DataContext, picking up any index change made
        // while away.
        mVideoBar.onFillView();
        mVideoBar.setActivty(_mActivity, "");
        mVideoBar.setExtListener(mExtListener);
        mVideoArray = DataContext._Instance()._GetArray();
        mVideoItem = DataContext._Instance()._GetPlayerItem();
        // Starts the favorite lookup for the current item; rendering of titles and surfaces
        // happens in _RenderData, not here.
        mPresenter._IsFavorite(mVideoItem);
    }

    /**
     * 渲染标题等信息
     *
     * @param result
     */
    @Override
    public void _RenderData(JSONObject result, JSONObject item) {
        // Stored first so the progress listener's type and pdf_time checks follow the item now on
        // screen.
        mVideoItem = item;
        mVideoTitle.setText(item.getString("title"));
        mVideoSubtitle.setText(item.getString("column_name"));
        // The counter is 1-based: index 2 in a list of 5 shows "3/5".
        mVideoList.setText("" + (DataContext._Instance()._GetIndex() + 1) + "/" + DataContext._Instance()._GetArray().size());

        // fastjson's getIntValue gives 0 for a missing key, so a reply without is_favorite shows
        // the unselected icon and a count of 0.
        int is_favorite = result.getIntValue("is_favorite");
        int collect = result.getIntValue("collect");

        if (is_favorite == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_video_house_sel);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to the
            // intrinsic size; without them the icon has empty bounds and does not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mVideoFavorite.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_video_house_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mVideoFavorite.setCompoundDrawables(null, drawable, null, null);
        }
        mVideoFavorite.setText("" + collect);

        // Type 1 shows the cover image, 2 the video texture and 3 the PDF; any other value leaves
        // every view's visibility as it was.
        int type = item.getIntValue("type");
        if (type == 1) {
            ImageLoader.getInstance().displayImage(mVideoItem.getString("play_cover"), mMP3View, GaltaTixBase.iImageOptions);
            mMP3View.setVisibility(View.VISIBLE);
            mVideoFullBtn.setVisibility(View.GONE);
            mMP4View.setVisibility(View.GONE);
            mPDFView.setVisibility(View.GONE);
        } else if (type == 2) {
            // Routes the shared player's video output to this screen's texture view, so video
            // frames appear here.
            GaltaTixBase.mExoPlayer.setVideoTextureView(mMP4View);
            Log.e("赶紧播放", "_RenderData: =========播放的是什么玩意" );
            mMP4View.setVisibility(View.VISIBLE);
            mVideoFullBtn.setVisibility(View.VISIBLE);
            mMP3View.setVisibility(View.GONE);
            mPDFView.setVisibility(View.GONE);
        } else if (type == 3) {
            mVideoFullBtn.setVisibility(View.VISIBLE);
            mMP3View.setVisibility(View.GONE);
            mMP4View.setVisibility(View.GONE);
            // The PDF view stays as it was until the download in _ShowPDF finishes and makes it
            // visible.
            _ShowPDF(mVideoItem);
        }
    }

    @Override
    public void _UpdateFavorite(JSONObject result, JSONObject item) {
        // The reply is only logged; the new state is derived from the item's values before the
        // toggle.
        iLogger.INSTANCE.e(result.toString());
        int isFavorite = item.getIntValue("is_favorite");
        int itemIndex = DataContext._Instance()._GetIndex();
        int itemCollect = item.getIntValue("collect");

        // Flips the flag and moves the count in the shared list at the current index: is_favorite
        // 1 with collect 7 becomes 0 and 6, while 0 with 7 becomes 1 and 8. The item is assumed to
        // be the one at that index.
        DataContext._Instance()._GetArray().get(itemIndex).put("is_favorite", isFavorite == 1 ? 0 : 1);
        DataContext._Instance()._GetArray().get(itemIndex).put("collect", isFavorite == 1 ? itemCollect - 1 : itemCollect + 1);

        // The icon and count mirror the values just written: an item that was a favorite now shows
        // the unselected icon and the lowered count.
        if (isFavorite == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_video_house_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mVideoFavorite.setCompoundDrawables(null, drawable, null, null);
            mVideoFavorite.setText("" + (itemCollect - 1));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_video_house_sel);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mVideoFavorite.setCompoundDrawables(null, drawable, null, null);
            mVideoFavorite.setText("" + (itemCollect + 1));
        }
    }

    /**
     * Downloads pdf_url again on every call; there is no reuse of an earlier file here.
     */
    public void _ShowPDF(JSONObject object) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(object.getString("pdf_url"), new DownloadListener() {
            @Override
            public void onStart() {
                iLogger.INSTANCE.e("onStart");
            }

            @Override
            public void onProgress(int currentLength) {
            }

            @Override
            public void onFinish(String localPath, final File file) {
                // The PDF view is touched only after posting to the UI thread, since the download
                // callback is not assumed to run there.
                VideoSullActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens at page 0 with annotations, a scroll handle and 10 dp between
                        // pages; the page-change and page-error listeners do nothing.
                        mPDFView.fromFile(file)
                                .defaultPage(0)
                                .onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                    }
                                })
                                .enableAnnotationRendering(true)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        iLogger.INSTANCE.e("PDF总页数：" + nbPages);
                                    }
                                })
                                .scrollHandle(new DefaultScrollHandle(mContext))
                                .spacing(10) // in dp
                                .onPageError(new OnPageErrorListener() {
                                    @Override
                                    public void onPageError(int page, Throwable t) {
                                    }
                                })
                                .load();
                        mPDFView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(String erroInfo) {
                // A failed download only shows a toast; the PDF view keeps whatever visibility it
                // had.
                iToaster.INSTANCE.showShort("PDF下载失败");
            }
        });
    }

    /**
     * 播放结束后切换下一条，2秒内不重复处理
     */
    private boolean isNext = true;
    /**
     * Callbacks VideoBar receives through setExtListener in onResume; they all read the shared
     * player on GaltaTixBase.
     */
    private ExtVideoListener mExtListener = new ExtVideoListener() {
        @Override
        public void _SetMaxProgress() {
            // Max is whole seconds, truncated: a 185400 ms duration gives 185, while the end label
            // shows the full duration.
            mVideoProgress.setMax((int) (GaltaTixBase.mExoPlayer.getDuration() / 1000));
            mVideoOverTime.setText(Util.getStringForTime(mBuilder, mFormatter, GaltaTixBase.mExoPlayer.getDuration()));
        }

        @Override
        public void _UpdateBufferProgress() {
            // Buffered position uses the same second scale as the main progress so both bars line
            // up.
            mVideoProgress.setSecondaryProgress((int) (GaltaTixBase.mExoPlayer.getBufferedPosition() / 1000));
        }

        @Override
        public void _UpdatePlayProgress() {
            long position = GaltaTixBase.mExoPlayer.getCurrentPosition();
            mVideoProgress.setProgress((int) (position / 1000));
            mVideoStartTime.setText(Util.getStringForTime(mBuilder, mFormatter, position));

            // For PDF items, pdf_time is a JSON array of page start times in seconds. With
            // [0,30,90], page 0 and position 31000 ms, 31000 >= 30 * 1000 so the view jumps to
            // page 1. It moves at most one page per tick and only forward.
            if (mVideoItem.getIntValue("type") == 3) {
                String pdf_time = mVideoItem.getString("pdf_time");
                // The timestamp list is parsed again on every tick rather than kept between calls.
                List<Integer> list = JSONObject.parseArray(pdf_time, Integer.class);

                int currentPage = mPDFView.getCurrentPage();

                // Past the last listed timestamp there is no next entry, so the current page is
                // kept.
                if (currentPage + 1 < list.size()) {
                    int jumpTime = list.get(currentPage + 1);

                    if (position >= jumpTime * 1000) {
                        mPDFView.jumpTo(currentPage + 1, false);
                    }
                }
            }
        }

        @Override
        public void _PlayerNext() {

            int playbackState;
            if (GaltaTixBase.mExoPlayer == null) {
                // With no player the state counts as idle, so the ENDED branch below is skipped.
                playbackState = ExoPlayer.STATE_IDLE;

            } else {
                playbackState = GaltaTixBase.mExoPlayer.getPlaybackState();
            }

            if (playbackState == Player.STATE_ENDED && isNext) {
                int index = DataContext._Instance()._GetIndex();
                // Cleared before any work so further callbacks while the player still reports
                // ENDED are ignored until the timer below sets it back.
                isNext = false;
                if (index == mVideoArray.size() - 1) {
                    GaltaTixBase.mExoPlayer.setPlayWhenReady(false);  //停止播放，排除在次执行循环导致修改index的逻辑
                    String type = DataContext._Instance()._GetType();

                    boolean isShowShop = false;
                    // At the end of the list the whole list is scanned: the shop opens if any item
                    // is neither in a type "1" list nor marked is_free_zone "1". A type "1" list
                    // never opens it.
                    for (int i = 0; i < mVideoArray.size(); i++) {
                        JSONObject object = mVideoArray.get(i);
                        if (!(type.equals("1") || (object.getString("is_free_zone").equals("1")))) {
                            isShowShop = true;
                        }
                    }
                    iLogger.INSTANCE.e("购买弹窗");

                    if (isShowShop){
                        _ShowShop();
                    }

                } else {
                    iLogger.INSTANCE.e("播放下一条");
                    // Moves the shared index first so _GetPlayerItem returns the next item for the
                    // free check.
                    DataContext._Instance()._SetIndox(index + 1);
                    JSONObject mItem = DataContext._Instance()._GetPlayerItem();
                    if (DataContext._Instance()._GetType().equals("1") || (mItem.getString("is_free_zone").equals("1"))) {
                        mVideoBar.onPlayerVideo(mItem);
                        mVideoBar.onFillView();
                        mPresenter._IsFavorite(mItem);
                    } else {
                        // A locked next item puts the index back, so the list position stays on
                        // the last playable item while the shop dialog shows.
                        DataContext._Instance()._SetIndox(index);
                        iLogger.INSTANCE.e("购买弹窗");
                        _ShowShop();
                    }
                }

                // Sets isNext again two seconds later on the main thread, limiting advances to one
                // per ended track.
                Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                isNext = true;
                            }
                        });
            }
        }
    };

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.video_full_btn) {
                // Full screen opens only from portrait, which initView locks this screen to.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(mContext, VideoFullActivity.class);
                    startActivity(intent);
                }

            } else if (view.getId() == R.id.video_back_15) {
                long position = GaltaTixBase.mExoPlayer.getCurrentPosition();
                // Rewinds 15 s, clamped at 0: 9000 ms goes to 0 and 40000 ms to 25000.
                if (position <= 15000) {
                    GaltaTixBase.mExoPlayer.seekTo(0);
                } else {
                    GaltaTixBase.mExoPlayer.seekTo(position - 15000);
                }
            } else if (view.getId() == R.id.video_enter_15) {
                long position = GaltaTixBase.mExoPlayer.getCurrentPosition();
                iLogger.INSTANCE.e("--->" + ((position + 15000) >= GaltaTixBase.mExoPlayer.getDuration()));
                // Jumps 15 s, clamped to one second before the end: with duration 60000 and
                // position 50000, 65000 >= 60000 so it seeks to 59000.
                if ((position + 15000) >= GaltaTixBase.mExoPlayer.getDuration()) {
                    GaltaTixBase.mExoPlayer.seekTo(GaltaTixBase.mExoPlayer.getDuration() - 1000);
                } else {
                    GaltaTixBase.mExoPlayer.seekTo(position + 15000);
                }
            } else if (view.getId() == R.id.video_last) {
                int index = DataContext._Instance()._GetIndex();
                // Index 0 only shows a toast; otherwise the previous item passes the same free
                // check as the next button.
                if (index == 0) {
                    iToaster.INSTANCE.showShort("没有上一集了");
                } else {
                    DataContext._Instance()._SetIndox(index - 1);
                    JSONObject mItem = DataContext._Instance()._GetPlayerItem();
                    if (DataContext._Instance()._GetType().equals("1") || (mItem.getString("is_free_zone").equals("1"))) {
                        mVideoBar.onPlayerVideo(mItem);
                        mVideoBar.onFillView();
                        mPresenter._IsFavorite(mItem);
                    } else {
                        // A locked previous item restores the old index before the shop dialog
                        // opens.
                        DataContext._Instance()._SetIndox(index);
                        iLogger.INSTANCE.e("购买弹窗");
                        _ShowShop();
                    }
                }
            } else if (view.getId() == R.id.video_next) {
                int index = DataContext._Instance()._GetIndex();
                if (index == mVideoArray.size() - 1) {
                    iToaster.INSTANCE.showShort("没有下一集了");
                    String type = DataContext._Instance()._GetType();
                    // 只看第一条是否收费
                    if (mVideoArray.size() > 0) {
                        JSONObject object = mVideoArray.get(0);
                        if (!(type.equals("1") || (object.getString("is_free_zone").equals("1")))) {
                            iLogger.INSTANCE.e("购买弹窗");
                            _ShowShop();
                        }
                    }

                } else {
                    // Same advance and free check as automatic playback, but here a locked item is
                    // caught on a manual tap.
                    DataContext._Instance()._SetIndox(index + 1);
                    JSONObject mItem = DataContext._Instance()._GetPlayerItem();
                    iLogger.INSTANCE.e(mItem.toString());
                    if (DataContext._Instance()._GetType().equals("1") || (mItem.getString("is_free_zone").equals("1"))) {
                        mVideoBar.onPlayerVideo(mItem);
                        mVideoBar.onFillView();
                        mPresenter._IsFavorite(mItem);
                    } else {
                        DataContext._Instance()._SetIndox(index);
                        iLogger.INSTANCE.e("购买弹窗");
                        _ShowShop();
                    }
                }
            } else if (view.getId() == R.id.video_start) {
                // Toggles playWhenReady; the icon set while paused is the start icon and while
                // playing the stop icon.
                if (GaltaTixBase.mExoPlayer.getPlayWhenReady()) {
                    GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
                    mVideoStartIcon.setBackgroundResource(R.mipmap.icon_video_start);
                } else {
                    GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
                    mVideoStartIcon.setBackgroundResource(R.mipmap.icon_video_stop);
                }
            } else if (view.getId() == R.id.video_list) {
                Intent intent = new Intent(mContext, VideoListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_anim_in, R.anim.dialog_anim_out);
            } else if (view.getId() == R.id.video_content) {
                // The current item's id is passed on as columnId to the content screen.
                int columnId = DataContext._Instance()._GetPlayerItem().getIntValue("id");
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.galtatix.media.activity.ContentActivity_2");
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            } else if (view.getId() == R.id.video_favorite) {
                // Favoriting needs a login; the result arrives later through _UpdateFavorite.
                if (!GaltaTixBase.isLogin()) {
                    iToaster.INSTANCE.showShort("登录后才能操作");
                } else {
                    JSONObject mItem = DataContext._Instance()._GetPlayerItem();
                    mPresenter.__DoFavorite(mItem);
                }

            } else if (view.getId() == R.id.video_comment) {
                int columnId = DataContext._Instance()._GetPlayerItem().getIntValue("id");
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.galtatix.media.activity.CommentTotalActivity");
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            } else if (view.getId() == R.id.video_more) {
                // Menu rows come from _FormatMoreData and are matched by their "name" text, so the
                // two must use the same strings.
                MoreDialog._GetInstance(mContext).initView(_FormatMoreData()).initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {

                        // The item is read at tap time, so a change of index while the dialog was
                        // open is reflected.
                        final JSONObject mItem = DataContext._Instance()._GetPlayerItem();

                        String name = item.getString("name");
                        switch (name) {
                            case "分享":
                                _Share(mItem);
                                break;
                            case "下载":
                                // Downloading, like favoriting, is refused without a login.
                                if (!GaltaTixBase.isLogin()) {
                                    iToaster.INSTANCE.showShort("登录后才能下载");
                                } else {
                                    _Download(mItem);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            } else if (view.getId() == R.id.video_speed) {
                startActivity(new Intent(mContext,SelectPicPopupWindow.class));
            }
        }
    };

    /**
     * Shows a toast and the shop dialog; the two callbacks decide whether this screen closes.
     */
    public void _ShowShop() {
        iToaster.INSTANCE.showShort("购买弹窗");
        ShopDailog._GetInstance(_mActivity).initView().initClickListener(new ShopDailog.ShopDialogClickListener() {
            @Override
            public void onJumpColumn(String columnId) {
                iLogger.INSTANCE.e("---->" + mInit);
                // Opened from a column page, the screen just closes to return there; otherwise it
                // opens the column page with this list's type and fixed itemId and init values,
                // then closes.
                if (mInit.equals("ColumnInfo")) {
                    VideoSullActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.galtatix.media.activity.ColumnInfoActivity");
                    intent.putExtra("columnId", columnId);
                    intent.putExtra("type", DataContext._Instance()._GetType());
                    intent.putExtra("itemId", "9999");
                    intent.putExtra("init", "shoufei");
                    startActivity(intent);
                    VideoSullActivity.this.finish();
                }
            }

            @Override
            public void onBuyColumn(String columnId) {
                iToaster.INSTANCE.showShort("跳转到购买页面");
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.galtatix.media.activity.ColumnBuyActivity");
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            }
        }).show();
    }

    public void _Share(JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        // URL and title are captured before the dialog, so the chosen channel uses the item passed
        // in even if the index moves.
        final String mShareUri = item.getString("share_url");
        final String mShareTitle = item.getString("title");
        ShareDialog._GetInstance(mContext).initView().initData().initItemClickListener(new BaseDialogClickListener() {
            @Override
            public void onItemClick(JSONObject item) {
                String media = item.getString("media");
                // "COPY" copies the link; any other media name is converted to a SHARE_MEDIA value
                // for the share call.
                if (media.equals("COPY")) {
                    ActionUtil._DoShareCopy(mContext, mShareUri);
                } else {
                    ActionUtil._DoShareXx(mContext, SHARE_MEDIA.convertToEmun(media), mShareTitle, "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                }
            }
        }).show();
    }

    // 下载
    private void _Download(JSONObject item) {
        // The file is saved under the audio folder and named by the title alone, where VideoBar
        // looks for it. A title that would leave the audio folder is not downloaded.
        String audioDir = iFileer.INSTANCE.isFilePath("audio");
        String filePath = audioDir + item.getString("title");
        if (!DownloadActivity.isInDir(audioDir, filePath)) {
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo.Builder()
                .setUrl(item.getString("video_url")).setPath(filePath).build();
        try {
            // The record id is the hash of video_url, so the same URL maps to the same record and
            // createOrUpdate overwrites it; the full item JSON is kept with it.
            ClomunInfoLocal businessInfo = new ClomunInfoLocal(item.getString("video_url").hashCode(), item.getString("title"),
                    item.getString("play_cover"), item.getString("video_url"), item.toString());
            GaltaTixBase.mDbController.createOrUpdateMyDownloadInfo(businessInfo);
            // The download starts only after the record is saved; a SQLException shows a toast and
            // returns before the list screen opens.
            GaltaTixBase.initLoadManager(mContext).download(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            iToaster.INSTANCE.showShort("下载失败");
            return;
        }

        List<JSONObject> loaditems = new ArrayList<>();
        loaditems.add(item);

        Intent intent = new Intent();
        intent.setClassName(mContext, "com.galtatix.media.activity.LoadlistActivity");
        // ArrayList.toString of one JSONObject gives the item's JSON inside square brackets,
        // passed to the download list screen as text.
        intent.putExtra("loaditems", loaditems.toString());
        startActivity(intent);
    }

    /**
     * Builds the two More menu rows, each with a name and an icon key; the names must match the
     * switch cases in the video_more handler.
     */
    public static JSONArray _FormatMoreData() {
        JSONArray mArray = new JSONArray();

        JSONObject item1 = new JSONObject();
        item1.put("name", "分享");
        item1.put("icon", "icon_dialog_share");
        mArray.add(item1);

        JSONObject item2 = new JSONObject();
        item2.put("name", "下载");
        item2.put("icon", "icon_dialog_download");
        mArray.add(item2);

        return mArray;
    }


    @Override
    protected void onClickLoad() {

    }


    @Override
    public void finish() {
        // Closing plays the same transition pair used when the list screen is opened.
        super.finish();
        overridePendingTransition(R.anim.dialog_anim_in, R.anim.dialog_anim_out);
    }

    @Override
    public void showLoading() {
        // A non-cancelable vertical loading dialog; it stays until missLoading dismisses it.
        LoadingDialog.with(mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(mContext).dismiss();
    }
}
