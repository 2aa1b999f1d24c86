/*
 * Shows the detail page of one trial item fetched by id, then plays its video or renders its PDF
 * depending on the item's type, sharing ExoPlayer instances with other screens through the
 * PlayerCache singleton. loaddata fills the views from the response and either adopts the cached
 * player under the cache's current play key or prepares a new one. The two play buttons then
 * pause, resume or switch to this item's video. Play keys have the form video_url + "," + id, and
 * the cache's key, play flag and player map are kept in step with the local player, video_url and
 * playFlag fields. While playing, a background loop posts the position each second to MyHandler,
 * and PDFs are downloaded on a plain thread and handed to pdfHander for rendering.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.shockwave.pdfium.PdfDocument;
import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.bean.ShiDuDetailBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.TimeUtils;
import com.galtatix.media.util.ToolsUtils;
import com.galtatix.media.view.LoadingView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Players created here get this activity as their event listener, so onPlayerStateChanged drives
 * initPlayVideo and pausePlay.
 */
public class ShiDuDetail1Activity extends BaseActivity implements ExoPlayer.EventListener {

    TextView tv_time;
    TextView tv_title;
    TextView tv_expert_name;

    TextView tv_excerpt;
    TextView tv_name;
    TextView tv_price;
    ImageView iv_logo;
    LinearLayout ll_video;

    private SimpleExoPlayer player;
    ImageView iv_pdf;

    /**
     * Local copy of the cache's play flag, read in loaddata and on iv_media_start clicks and set by
     * pausePlay and continuePlay. The position ticker below runs while it is true.
     */
    private volatile boolean playFlag = false;

    ImageView iv_bofang;
    ImageView iv_media_start;
    TextureView textureView;
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * The what value of the ticker's position messages, which MyHandler matches on.
     */
    private static final int UP_TIME = 0;
    /**
     * One worker thread for the position ticker: each execute queues another copy of the loop,
     * which starts only after the running one ends.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    ShiDuDetailBean.DataBean.InfoBean infoBean;
    String video_url;
    /**
     * Both factories are kept from the last initVideo call and passed on to setVideoPath.
     */
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * Read from the launching intent, 0 when absent; id goes into the request and into every play
     * key, column_id only to the purchase screen.
     */
    int id;
    int column_id;

    TextView tv_size;
    RelativeLayout navigation_left;
    LinearLayout ll_yiping;

    private PDFView pdfView;
    /**
     * Set once a downloaded PDF has been handed to PDFView, so later type 3 loads and clicks skip
     * another download; a failed download leaves it false.
     */
    private boolean isLoadPdf = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // playFlag is read on each pass, so pausePlay or onDestroy ends the loop within about
            // one sleep; the position is sent in whole seconds, e.g. 75400 ms becomes 75.
            while (playFlag) {
                Message msg = new Message();
                msg.what = UP_TIME;
                msg.arg1 = (int) (player.getCurrentPosition() / 1000);
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    RelativeLayout rl_pdf;
    /**
     * Filled by initview from SystemUtils; index 0 is the width used by every layout size computed
     * here.
     */
    private int[] screenWidths;
    /**
     * Last page reported by the PDF page listener, used as the start page whenever the document is
     * loaded again.
     */
    private Integer pageNumber = 0;

    /**
     * These three are filled by the generated ViewBinder and nulled by its unbinder, while every
     * other view is looked up by hand in initview.
     */
    @BindView(R.id.loadView) LoadingView loadView;
    @BindView(R.id.ivTopView) ImageView ivTopView;
    @BindView(R.id.ivBottomView) ImageView ivBottomView;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_shidu_detal1;
    }

    @Override
    protected void initData() {
        AppManager.getAppManager().addActivity(this);
        // The extras are read before initview so that the click listeners set up there see them.
        id = getIntent().getIntExtra("id", 0);
        column_id = getIntent().getIntExtra("column_id", 0);
        // initview must run before loaddata, because the request callback writes into the views it
        // looks up.
        initview();
        loaddata();

        // A failed request shows the loading view's error state, and retry repeats the same
        // request with the same id.
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                loaddata();
            }
        });
    }

    private void loaddata() {
        // Single query parameter: the item id as a string, e.g. id 42 is sent as "42".
        HashMap<String, String> object = new HashMap<>();
        object.put("id", String.valueOf(id));
        HttpManager.RequestByGet(this, "columnnobought/tryDetail", object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {

                // The loading view is completed before parsing, so a response whose code is not 0
                // leaves the page with unfilled views and no retry prompt.
                loadView.loadComplete();
                MyLogUtils.info("result:" + result);
                ShiDuDetailBean index = new Gson().fromJson(result, ShiDuDetailBean.class);
                final int code = index.getCode();

                if (code == 0) {

                    Glide.with(ShiDuDetail1Activity.this).load(index.getData().getInfo().getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_logo);

                    infoBean = index.getData().getInfo();
                    tv_title.setText(infoBean.getTitle());
                    tv_expert_name.setText(infoBean.getExpert_name());
                    tv_time.setText(infoBean.getTimeX());
                    tv_name.setText(infoBean.getTitle());
                    tv_excerpt.setText(infoBean.getDetail());
                    Glide.with(ShiDuDetail1Activity.this).load(infoBean.getVideo_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_pdf);
                    tv_price.setText("订阅：¥" + infoBean.getPrice());
                    video_url = infoBean.getVideo_url();
                    tv_size.setText(infoBean.getVideo_weight() + "M");

                    // Type 3 items start their PDF download at once on a separate thread. Type 2
                    // needs nothing here, because the player setup below runs for every type.
                    if (infoBean.getType() == 3) {
                        if (!isLoadPdf) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The folder is created in external storage if it does not
                                    // exist yet, before the download starts.
                                    File f = new File(Environment.getExternalStorageDirectory(), "qidao");
                                    if (!f.exists()) {
                                        f.mkdir();
                                    }

                                    setPdf(infoBean.getPdf_url());
                                }
                            }).start();

                        }
                    } else if (infoBean.getType() == 2) {
                    }

                    // Each optional banner is hidden when its URL is empty or null and otherwise
                    // loaded through the application context, so the image request is not tied to
                    // this activity's lifecycle.
                    if (TextUtils.isEmpty(infoBean.getDetail_top_img())) {
                        ivTopView.setVisibility(View.GONE);
                    } else {
                        ivTopView.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(infoBean.getDetail_top_img())
                                .placeholder(R.color.bg_item)
                                .error(R.color.bg_item)
                                .into(ivTopView);
                    }

                    if (TextUtils.isEmpty(infoBean.getDetail_down_img())) {
                        ivBottomView.setVisibility(View.GONE);
                    } else {
                        ivBottomView.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(infoBean.getDetail_down_img())
                                .placeholder(R.color.bg_item)
                                .error(R.color.bg_item)
                                .into(ivBottomView);
                    }

                    // Adopts whatever player the cache holds under its current key, which may
                    // belong to another item that is still playing.
                    String playkey = PlayerCache.getInstance().getPlaykey();
                    player = PlayerCache.getInstance().get(playkey);

                    // View visibility is set from the item type before the player branch below
                    // touches the video views.
                    isViewVisable();

                    if (player != null) {
                        // The local flag and video_url are copied from the cache. video_url now
                        // names the cached item's video, not necessarily this one, e.g. key
                        // "b.mp4,7" gives "b.mp4".
                        playFlag = PlayerCache.getInstance().isPlayFlag();
                        video_url = playkey.split(",")[0];

                        String currentPlayKey = infoBean.getVideo_url() + "," + id;

                        // The surface is attached only when the cached key is this item's own url
                        // and id, so another item's video is not drawn on this page.
                        if (currentPlayKey != null && currentPlayKey.equals(PlayerCache.getInstance().getPlaykey())) {
                            player.setVideoTextureView(textureView);
                        }

                        // While a cached player plays, this page shows the stop icon and starts
                        // the ticker only if the player is on this item's video. Otherwise the
                        // other item keeps playing and the play icon is shown.
                        if (player.getPlayWhenReady()) {
                            if (infoBean.getVideo_url().equals(video_url)) {
                                iv_media_start.setBackgroundResource(R.drawable.icon_stop_big);
                                executors.execute(runnable);
                            } else {
                                iv_media_start.setBackgroundResource(R.drawable.icon_play_big);
                            }
                            player.setPlayWhenReady(true);
                        } else {
                            // A paused cached player is put into the paused state again, which
                            // also writes false into the cache's play flag.
                            pausePlay();
                        }

                    } else {
                        // With no cached player, a new one is prepared for this item's video but
                        // not started, since ExoPlayer's playWhenReady starts false.
                        initVideo();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadView.loadError();
            }
        });
    }

    //防止内存泄露
    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while ticker messages are still
         * queued.
         */
        private final WeakReference<ShiDuDetail1Activity> mActivity;

        private MyHandler(ShiDuDetail1Activity activity) {
            mActivity = new WeakReference<ShiDuDetail1Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                if (msg.what == UP_TIME) {
                    ShiDuDetail1Activity activity = mActivity.get();
                }
            }
        }
    }

    private void isViewVisable() {
        // Type 1 shows ll_yiping, hides every media view and widens rl_pdf to the full width with
        // wrapped height. Type 2 shows the video surface. Any other type, 3 included, shows the
        // PDF view instead of the surface.
        if (infoBean.getType() == 1) {
            ll_yiping.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.GONE);
            iv_pdf.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidths[0], ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_pdf.setLayoutParams(params1);
        } else if (infoBean.getType() == 2) {
            ll_yiping.setVisibility(View.GONE);
            ll_video.setVisibility(View.VISIBLE);
            iv_pdf.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
        } else {
            ll_yiping.setVisibility(View.GONE);
            ll_video.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            iv_pdf.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化play
     */
    private void initVideo() {
        // Builds a fresh player with adaptive track selection. The same bandwidth meter feeds both
        // track selection and the data source, and the player is then prepared for the current
        // video_url.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        // The user agent string is built by ExoPlayer's Util from the app and the given name.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galtatix"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        setVideoPath(dataSourceFactory, extractorsFactory);
        // The listener is added after prepare, and state changes still reach onPlayerStateChanged,
        // which calls initPlayVideo once the player is ready.
        player.addListener(this);
    }

    /**
     * 设置视频地址
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // video_url must already be set; the progressive source is built with no event handler or
        // listener.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url),
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }

    //初始化View
    private void initview() {

        tv_size = findViewById(R.id.tv_size);
        tv_name = findViewById(R.id.tv_name);
        navigation_left = findViewById(R.id.navigation_left);
        // Back only finishes the screen; onDestroy then decides whether the player is kept.
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_yiping = findViewById(R.id.ll_yiping);

        ll_video = findViewById(R.id.ll_video);

        iv_bofang = findViewById(R.id.iv_bofang);
        // Both play buttons start with the play icon, and continuePlay and pausePlay switch them
        // later.
        iv_bofang.setBackgroundResource(R.drawable.icon_play_big);

        pdfView = findViewById(R.id.pdfView);
        iv_media_start = findViewById(R.id.iv_media_start);
        iv_media_start.setBackgroundResource(R.drawable.icon_play_big);
        textureView = findViewById(R.id.texture_view);
        tv_price = findViewById(R.id.tv_price);
        tv_excerpt = findViewById(R.id.tv_excerpt);
        tv_time = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        tv_expert_name = findViewById(R.id.tv_expert_name);
        iv_logo = findViewById(R.id.iv_logo);
        iv_pdf = findViewById(R.id.iv_pdf);
        rl_pdf = findViewById(R.id.rl_pdf);

        screenWidths = SystemUtils.getScreenResolutionValue();

        // The cover spans the full width at a 5:2 ratio, e.g. width 1080 gives height 432.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidths[0], screenWidths[0] * 2 / 5);
        iv_logo.setLayoutParams(params);
        iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);

        // The media frame and its cover are the width less 32dp at 16:9. For example, width 1080
        // with 32dp = 96 px gives 984 by 553, where integer division drops the half pixel.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidths[0] - ToolsUtils.dip2px(this, 32), (screenWidths[0] - ToolsUtils.dip2px(this, 32)) * 9 / 16);
        rl_pdf.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidths[0] - ToolsUtils.dip2px(this, 32), (screenWidths[0] - ToolsUtils.dip2px(this, 32)) * 9 / 16);
        iv_pdf.setLayoutParams(params2);
        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Buying needs a login: logged-in users open BuyActivity with this column_id, and
                // everyone else opens LoginActivity with login_type 1.
                if (MyUtils.isLogin()) {
                    Intent intent = new Intent(ShiDuDetail1Activity.this, BuyActivity.class);
                    intent.putExtra("column_id", column_id);
                    startActivity(new Intent(intent));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("login_type", 1);
                    openActivity(LoginActivity.class, bundle);
                }
            }
        });

        iv_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click does nothing until loaddata has set infoBean and player, either from
                // the cache or through initVideo.
                if (player == null || infoBean == null) {
                    return;
                }
                // Pauses when playing; otherwise this item becomes the cache's current item and is
                // started from position 0.
                if (player.getPlayWhenReady()) {
                    pausePlay();
                } else {
                    // cacheVideoList also sets video_url to this item's video.
                    // removeVideoAndInitVideo relies on that to build the key it looks up and the
                    // source it prepares.
                    cacheVideoList();
                    PlayerCache.getInstance().setPosition(0);
                    PlayerCache.getInstance().setPlayFlag(true);
                    // This call may replace player with a new one, so the surface is attached only
                    // afterwards.
                    removeVideoAndInitVideo();
                    player.setVideoTextureView(textureView);
                    // continuePlay sets the same key again, since video_url now equals this item's
                    // video.
                    PlayerCache.getInstance().setPlaykey(infoBean.getVideo_url() + "," + id);
                    continuePlay();
                    // Type 3 also shows the PDF and starts the download again if no earlier one
                    // succeeded.
                    if (infoBean.getType() == 3) {
                        iv_pdf.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        if (!isLoadPdf) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File f = new File(Environment.getExternalStorageDirectory(), "qidao");
                                    if (!f.exists()) {
                                        f.mkdir();
                                    }
                                    // infoBean is checked again on the worker thread before its
                                    // PDF URL is read.
                                    if (infoBean != null)
                                        setPdf(infoBean.getPdf_url());
                                }
                            }).start();
                        }
                    }
                }
            }
        });


        iv_media_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click does nothing until loaddata has set infoBean.
                if (infoBean == null) {
                    return;
                }
                String playkey = PlayerCache.getInstance().getPlaykey();
                // The cache's player replaces the local one. The old local player is released only
                // when no cache slot holds it, so a player shared with other screens keeps
                // running.
                SimpleExoPlayer previous = player;
                player = PlayerCache.getInstance().get(playkey);
                // A prepared player that was never cached is released once it is replaced.
                if (previous != null && previous != player && !PlayerCache.getInstance().getAllCachePlayer().containsValue(previous)) {
                    previous.release();
                }
                playFlag = PlayerCache.getInstance().isPlayFlag();
                if (player != null) {
                    // There are four cases, by play state and by whether the cached key's url part
                    // matches this item. Playing on the same video pauses and paused on the same
                    // video resumes. A different video in either state is replaced by this item's
                    // video from position 0.
                    if (player.getPlayWhenReady()) {
                        //播放
                        if (infoBean.getVideo_url().equals(playkey.split(",")[0])) {
                            pausePlay();
                        } else {
                            cacheVideoList();
                            PlayerCache.getInstance().setPosition(0);
                            PlayerCache.getInstance().setPlayFlag(true);
                            removeVideoAndInitVideo();
                            player.setVideoTextureView(textureView);
                            PlayerCache.getInstance().setPlaykey(infoBean.getVideo_url() + "," + id);
                            continuePlay();
                        }
                    } else {
                        if (infoBean.getVideo_url().equals(playkey.split(",")[0])) {
                            continuePlay();
                        } else {
                            cacheVideoList();
                            PlayerCache.getInstance().setPosition(0);
                            PlayerCache.getInstance().setPlayFlag(true);
                            removeVideoAndInitVideo();
                            player.setVideoTextureView(textureView);
                            PlayerCache.getInstance().setPlaykey(infoBean.getVideo_url() + "," + id);
                            continuePlay();
                        }

                    }
                } else {
                    // Without a cached player, a new one is prepared, attached, cached under this
                    // item and started.
                    initVideo();
                    player.setVideoTextureView(textureView);
                    video_url = infoBean.getVideo_url();
                    cacheVideoList();
                    continuePlay();
                }
            }
        });
    }

    /**
     * 将视频存入缓存池
     */
    private void cacheVideoList() {
        // Builds a one-item list for this item from infoBean and hands it to the cache; period and
        // video_time both take the video time. Also sets video_url, which later steps rely on.
        List<MediaBean> list = new ArrayList<>();
        MediaBean bean = new MediaBean();
        bean.setMediaid(id);
        video_url = infoBean.getVideo_url();
        bean.setPdf_url(infoBean.getPdf_url());
        bean.setCover(infoBean.getCover());
        bean.setPeriod(infoBean.getVideo_time());
        bean.setTitle(infoBean.getTitle());
        bean.setVideo_time(infoBean.getVideo_time());
        bean.setVideo_url(infoBean.getVideo_url());
        bean.setType(infoBean.getType());
        bean.setCollect(infoBean.getCollect());
        bean.setIs_favorite(infoBean.getIs_favorite());
        bean.setColumn_name(infoBean.getColumn_name());
        bean.setPlay_cover(infoBean.getPlay_cover());
        list.add(bean);
        PlayerCache.getInstance().putAll(list);
    }

    /**
     * 删除之前的视频开始重新初始化
     */
    private void removeVideoAndInitVideo() {

        // When the cache already holds this item's key, the current player is kept and nothing new
        // is created.
        boolean isContainsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + id);

        if (!isContainsUrl) {
            // Otherwise the player under the cache's current key is stopped, released and removed
            // from the cache, so it does not keep playing alongside the new one.
            String playkey = PlayerCache.getInstance().getPlaykey();
            if (!TextUtils.isEmpty(playkey)) {
                SimpleExoPlayer simpleExoPlayer = PlayerCache.getInstance().get(playkey);
                System.out.println("simpleExoPlayer====" + simpleExoPlayer);
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.stop();
                    simpleExoPlayer.release();
                    PlayerCache.getInstance().remove(playkey);
                }
            }
            // A prepared player that was never cached is released before it is replaced.
            if (player != null && !PlayerCache.getInstance().getAllCachePlayer().containsValue(player)) {
                player.release();
            }

            // initVideo replaces player, and callers attach the surface and store the key
            // afterwards.
            initVideo();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // The timeline and track callbacks only log.
        System.out.println("播放: onTimelineChanged 周期总数 " + timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        System.out.println("播放: TrackGroupArray  ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // ExoPlayer 2 reports states 1 to 4 (idle, buffering, ready, ended), and only ready and
        // ended act here.
        switch (playbackState) {

            case 0:
                System.out.println("播放状态: 无 STATE_NONE");
                break;
            case 1:
                System.out.println("播放状态: 停止的 STATE_STOPPED");

                break;
            case 2:
                System.out.println("播放状态: 暂停 PAUSED");

                break;
            case 3:
                System.out.println("initPlayVideo");
                // Ready: views are adjusted for the item type once a duration is known.
                initPlayVideo();
                System.out.println("播放状态: 准备 playing");
                break;

            case 4:
                System.out.println("播放状态: 快速传递");
                // Ended: both buttons go back to the play icon and the play flags are cleared,
                // which also ends the ticker.
                pausePlay();
                break;
            case 5:
                System.out.println("播放状态: 倒回 REWINDING");
                break;
            case 6:
                System.out.println("播放状态: 缓存完成 playing");

                break;
            case 7:
                System.out.println("播放状态: 错误 STATE_ERROR");
                break;
            case 8:
                System.out.println("播放状态: 连接 CONNECTING");
                break;
            case 9:
                System.out.println("播放状态: 跳到上一个");
                break;
            case 10:
                System.out.println("播放状态: 跳到下一个");
                break;
            case 11:
                System.out.println("播放状态: 跳到指定的Item");
                break;
        }

    }

    private void initPlayVideo() {
        // Acts only when the duration in whole seconds, as formatted by TimeUtils, is not "00:00".
        // It then shows the surface for type 2, hides every media view for type 1 and shows only
        // the PDF view for type 3.
        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {

            if (infoBean.getType() == 2) {
                textureView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                iv_pdf.setVisibility(View.VISIBLE);
            } else if (infoBean.getType() == 1) {
                textureView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                iv_pdf.setVisibility(View.GONE);
            } else if (infoBean.getType() == 3) {
                iv_pdf.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                textureView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * 暂停播放相关属性的改变
     */
    private void pausePlay() {
        player.setPlayWhenReady(false);
        // Clearing playFlag is what stops the ticker loop after its current sleep.
        playFlag = false;
        iv_media_start.setBackgroundResource(R.drawable.icon_play_big);
        iv_bofang.setBackgroundResource(R.drawable.icon_play_big);
        PlayerCache.getInstance().setPlayFlag(false);
    }

    /**
     * 开始播放相关属性的改变
     */
    private void continuePlay() {
        // Stores player under this key, making it the shared current player that loaddata adopts
        // on later visits; e.g. video_url "a.mp4" and id 42 give "a.mp4,42".
        PlayerCache.getInstance().setPlaykey(video_url + "," + id);
        PlayerCache.getInstance().put(video_url + "," + id, player);
        player.setPlayWhenReady(true);
        iv_media_start.setBackgroundResource(R.drawable.icon_stop_big);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop_big);
        // The overlay button is hidden once playback starts; pausePlay changes its icon but does
        // not show it again.
        iv_bofang.setVisibility(View.GONE);
        PlayerCache.getInstance().setPlayFlag(true);
        // playFlag must be true before the ticker is queued, or the loop would exit at once.
        playFlag = true;
        executors.execute(runnable);
    }

    /**
     * 设置Pdf文档
     */
    private void setPdf(String pdfUrl) {
        // Runs on a worker thread. A malformed URL is caught as an IOException and ends the call
        // with nothing posted.
        URL url;
        try {
            url = new URL(pdfUrl);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Connect and read are each limited to 10 s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            System.out.println("connection.getResponseCode()=" + connection.getResponseCode());
            // Only a 200 response hands the open stream to pdfHander, and the connection is not
            // disconnected because PDFView still has to read that stream. Any other status or an
            // I/O error disconnects and posts nothing, which leaves isLoadPdf false.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                Message message = pdfHander.obtainMessage();
                message.obj = is;
                pdfHander.sendMessage(message);
            } else {
                connection.disconnect();
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * Built with the no-argument constructor in a field initializer, so it handles messages on the
     * looper of the thread that creates the activity, the main thread, where PDFView may be used.
     */
    private Handler pdfHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputStream is = (InputStream) msg.obj;
            // Opens at the last remembered page, records page changes, renders annotations and
            // adds a scroll handle with 10 dp between pages; page errors are ignored.
            pdfView.fromStream(is)
                    .defaultPage(pageNumber)
                    .onPageChange(new OnPageChangeListener() {

                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            pageNumber = page;
                        }
                    })
                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // Once loaded, the document meta is read and the bookmark tree is
                            // walked.
                            pdfView.getDocumentMeta();
                            printBookmarksTree(pdfView.getTableOfContents(), "-");

                        }
                    })
                    .scrollHandle(new DefaultScrollHandle(ShiDuDetail1Activity.this))
                    .spacing(10) // in dp
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                        }
                    })
                    .load();
            // Set as soon as loading has been started, not when it completes.
            isLoadPdf = true;
        }
    };

    /**
     * Walks the bookmarks depth first and adds one "-" to sep per level, e.g. "-" at the top level
     * becomes "--" for its children.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Pauses without releasing a cached player, so it can still be resumed after this
            // screen closes. A player that was never cached is released.
            pausePlay();
            player.removeListener(this);
            player.clearVideoTextureView(textureView);
            if (!PlayerCache.getInstance().getAllCachePlayer().containsValue(player)) {
                player.release();
            }
        }
        // Lets the ticker finish: pausePlay above has already cleared playFlag, so its loop ends.
        executors.shutdown();
        // Broadcasts com.getlist.action with type 5 so that its receivers learn this screen has
        // closed.
        Intent intent = new Intent("com.getlist.action");
        intent.putExtra("type", 5);
        sendBroadcast(intent);
    }
}
