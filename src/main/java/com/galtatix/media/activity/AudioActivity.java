/*
 * Plays one entry at a time from a media list held in PlayerCache, showing a PDF frame for type 3
 * entries, a video surface for type 2 and a cover image otherwise; the user can move through the
 * list, seek, turn to full screen and mark favourites. The ExoPlayer instance is shared through
 * PlayerCache under the key video_url + "," + id, so onResume takes it over and
 * removeVideoAndInitVideo replaces it only when the cache lacks the current entry. Position, play
 * state and the list live both in fields and in PlayerCache or SpUtils, and each entry switch
 * (next, previous, playback end, broadcast) updates them, swaps the player, then plays or pauses
 * by playFlag. While playing, an executor loop posts the position each second to MyHandler, which
 * moves both seek bars, whose listeners turn seconds into PDF pages. PDFs are fetched over HTTP on
 * a worker thread and loaded on the main thread by pdfHander.
 */
package com.galtatix.media.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.shockwave.pdfium.PdfDocument;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.DensityUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.SpUtils;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.TimeUtils;
import com.galtatix.media.view.AudioLoading;
import com.galtatix.media.view.ClockDialog;
import com.galtatix.media.view.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivity extends BaseActivity implements ExoPlayer.EventListener {
    /**
     * Message code for the per-second position updates that the runnable posts and MyHandler
     * handles.
     */
    private static final int UP_TIME = 0;

    /**
     * Index of the current entry in mediaList; each entry switch writes it to PlayerCache, and
     * several handlers read it back from there.
     */
    private int position;

    TextureView textureView;
    RelativeLayout rl_top;
    private TextView tv_start_time;
    private SeekBar seekBar;
    private TextView tv_end_time;
    TextView tv_excerpt, tv_title, tv_home;
    TextView tv_num;
    private ImageView iv_full_screen;
    private ImageView iv_forward;
    private ImageView iv_back;
    ImageView iv_shopping;
    LinearLayout ll_seekbar_bottom;
    SeekBar seekbar_bottom;
    ImageView iv_bottom_start;
    TextView tv_screen_start_time, tv_screen_end_time;
    ImageView iv_banner;
    LinearLayout ll_start;
    LinearLayout rlBanner;
    LinearLayout main_tab, ll_back, ll_back2, ll_wengao, ll_more, ll_comments, ll_list;
    PDFView pdfView;
    SimpleExoPlayer simpleExoPlayer;
    SimpleExoPlayerView exo_player;
    String video_url;
    public SimpleExoPlayer player;
    LinearLayout ll_pre, ll_next, ll_favorite, ll_download;
    /**
     * Entry opened in initData; later switches change id and video_url but not bean, whose
     * favourite flag getIsFavorite overwrites for each new id.
     */
    MediaBean bean;
    private int[] screenWidths;
    /**
     * Media id of the current entry; it forms the cache key together with video_url and is sent in
     * favourite requests and to the detail screens.
     */
    int id;
    boolean isFullScreen;
    String video_time;
    private ImageView iv_start;
    ExtractorsFactory extractorsFactory;
    DataSource.Factory dataSourceFactory;
    /**
     * Main-thread handler for message 1 only, which waitAudio posts one second after a seek or
     * entry switch; it dismisses the loading dialog whether or not buffering has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    WebView wv;

    /**
     * Receives the PDF InputStream that setPdf opens on a worker thread and builds the PDF view
     * from it on the main thread. The previous document is recycled first and loading opens at
     * pageNumber. Any exception is caught with nothing done, so ivLoadView then stays visible.
     */
    private Handler pdfHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            InputStream is = (InputStream) msg.obj;
            try {
                pdfView.recycle();
                MyLogUtils.info("是否回收:" + pdfView.isRecycled());
                pdfView.fromStream(is).defaultPage(pageNumber)
                        .onPageChange(new OnPageChangeListener() {

                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                // Keeps pageNumber in step with pages the user scrolls to, so
                                // ivLast and ivNext step from the visible page.
                                pageNumber = page;
                            }
                        })
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {

                            @Override
                            public void loadComplete(int nbPages) {
                                MyLogUtils.info("完成：" + nbPages);

                                // pageAllCount bounds the page jumps in both seek bar listeners;
                                // until this runs it is 0, and those listeners jump nowhere.
                                pageAllCount = nbPages;
                                // Marks this entry's PDF as loaded so continuePlay(true) does not
                                // fetch it again; the entry is looked up by position at completion
                                // time.
                                pdfMap.put(mediaList.get(position).getMediaid(), true);
                                ivLoadView.setVisibility(View.GONE);
                            }
                        }).scrollHandle(new DefaultScrollHandle(AudioActivity.this)).spacing(10)
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable t) {

                            }
                        }).load();
            } catch (Exception e) {

            }
        }
    };
    /**
     * Entry list; initData takes it from PlayerCache, and most handlers replace it with what
     * SpUtils.getMedia returns before reading it.
     */
    List<MediaBean> mediaList;
    /**
     * Loading dialog shown by seeks and entry switches; closed through handler message 1.
     */
    private ProgressDialog progressDialog;
    /**
     * Mirror of PlayerCache's play flag: true from continuePlay until pausePlay, and it keeps the
     * position loop running.
     */
    private boolean playFlag = false;
    /**
     * Single thread, so each runnable that continuePlay submits waits until the one before it has
     * left its loop.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    private final MyHandler myHandler = new MyHandler(this);
    private MyBroadcastReciver myBroadcastReciver;

    LinearLayout ll_yiping;

    /**
     * Posts the playback position in whole seconds to MyHandler about once a second; for example,
     * 83500 ms gives 83.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playFlag = PlayerCache.getInstance().isPlayFlag();
            // The loop stops only when the field playFlag turns false. That field is read from
            // PlayerCache at the start of each run and again in onResume, set by continuePlay, and
            // cleared by pausePlay and onDestroy.
            while (playFlag) {
                Message msg = new Message();
                msg.what = UP_TIME;
                long currentPosition = player.getCurrentPosition() / 1000;
                msg.arg1 = (int) currentPosition;
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    String cover;
    boolean isCollect;
    @BindView(R.id.pdfFrame)
    FrameLayout pdfFrame;
    private List<Integer> pdfTime;
    private int pdfCurrentPositon;

    /**
     * 存储读取那个px记录是否存在
     */
    private Map<Integer, Boolean> pdfMap = new HashMap<Integer, Boolean>();

    @BindView(R.id.rlPdfFull)
    RelativeLayout rlPdfFull;
    @BindView(R.id.myView)
    View myView;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.llMidle)
    LinearLayout llMidle;
    @BindView(R.id.ivLoadView)
    View ivLoadView;
    /**
     * Zero-based page shown in the PDF view. It is set by page changes, ivLast, ivNext and
     * toCurrentPDF, and reset to 0 on each entry switch so that a new PDF opens at its first page.
     */
    private Integer pageNumber = 0;
    /**
     * Page count of the loaded PDF, 0 until loadComplete runs.
     */
    private Integer pageAllCount = 0;
    private int startTime = 0;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_audio;
    }

    /**
     * One click handler for the three full-screen PDF controls, attached by the view binder with a
     * debounce.
     */
    @OnClick({R.id.ivLast, R.id.ivNext, R.id.ivLocationPdf})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLast://上一页
                // Stops at page 0 with a toast; otherwise steps back and jumps without animation.
                if (pageNumber == 0) {
                    MyToastUtils.showShortToast(getApplicationContext(), "已经是第一页了");
                    return;
                } else {
                    pageNumber--;
                }
                pdfView.jumpTo(pageNumber, false);
                break;
            case R.id.ivNext://下一页
                // Stops at the last page, pageAllCount - 1; for example, with 12 pages, page 11
                // shows the toast.
                if (pageNumber == pageAllCount - 1) {
                    MyToastUtils.showShortToast(getApplicationContext(), "已经是最后一页");
                    return;
                } else {
                    pageNumber++;
                }
                pdfView.jumpTo(pageNumber, false);
                break;
            case R.id.ivLocationPdf:
                // Re-syncs the PDF page with the playback time shown on the full-screen bar.
                toCurrentPDF(seekbar_bottom.getProgress(), mediaList.get(position).getPdf_time());
                break;
        }
    }

    @Override
    protected void initData() {
        MyLogUtils.info("又走create");
        // Read once here; changeScreen and the back handlers use screenWith as the portrait width
        // and screenHeight as the landscape width.
        screenWith = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();
        screenWidths = SystemUtils.getScreenResolutionValue();
        // Takes the list and the index stored in PlayerCache.
        position = PlayerCache.getInstance().getPosition();
        mediaList = PlayerCache.getInstance().getmMediaList();
        if (mediaList != null && mediaList.size() > 0) {
            // Saves the list through SpUtils, from which the handlers below re-read it.
            SpUtils.setMedia(getApplicationContext(), mediaList);
        }
        // Stays true while this screen is open; the back paths through ll_back, ll_back2 and
        // onBackPressed set it false again.
        PlayerCache.getInstance().setGuangbo(true);
        MyLogUtils.info("list的长度：" + mediaList.size());
        // Assumes position is a valid index of a non-empty list; bean, id, video_url and cover all
        // come from that entry.
        bean = mediaList.get(position);
        id = bean.getMediaid();
        video_url = bean.getVideo_url();
        video_time = bean.getVideo_time();
        cover = bean.getCover();
        //注册广播
        //监听广播事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtatix.media.next");
        myBroadcastReciver = new MyBroadcastReciver();
        // Receives "com.galtatix.media.next" so the entry can be switched from outside this screen,
        // using the position stored in PlayerCache, until onDestroy unregisters it.
        AudioActivity.this.registerReceiver(myBroadcastReciver, intentFilter);
        // Must run before the next lines, because initview is where rl_top is looked up.
        initview();
        FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rl_top
                .getLayoutParams();
        // Keeps the top player area at 16:9 of the screen width; for example, 1080 px gives 1080 *
        // 9 / 16 = 607 px by integer division.
        rlParams.height = screenWith * 9 / 16;
        rl_top.setLayoutParams(rlParams);
        // An empty listener makes myView clickable, so it takes the touches meant for views under
        // it while changeScreen shows it in landscape.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //什么都不做
            }
        });
        // Loads the favourite icon and count for the opening entry.
        getIsFavorite();
    }

    private void removeVideoAndInitVideo() {
        // The cache key is video_url + "," + id; for example, url "u" with id 7 gives "u,7".
        // continuePlay and the setPlaykey calls use the same format.
        boolean containsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + id);
        MyLogUtils.info("isContainsUrl:" + containsUrl);
        // When the entry already has a cached player, nothing changes and player keeps its
        // instance. Otherwise the player under the current play key is stopped, released and
        // removed from the cache before a new one is built.
        if (!containsUrl) {
            //初始化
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
            // Builds the replacement; callers then move the play key to the new entry so the next
            // lookup finds it.
            initVideo();
        }
    }

    private void initVideo() {
        // Builds a fresh ExoPlayer into player for video_url without starting it; playback begins
        // only when continuePlay sets playWhenReady.
        System.out.println("initVideo");
        //A.创建bandwidthMeter ,
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        //B.创建videoTrackSelectionFactor  参数 (BandwidthMeter) (需要使用A)
        TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        //C.创建一个trackSelector (TrackSelection.Factory ) (需要使用B)
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
        //D. 创建 loader control 用默认的就行
        LoadControl loadControl = new DefaultLoadControl();
        //E.intial simpleExoPlayer 参数  (TrackSelector ,loadControl) 需要使用(C,D)
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        //F.创建dataSourceFactory 参数 (上下文, string , A)
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galtatix"), bandwidthMeter);
        //G.创建extractorsFactory 得到extractorsFactory
        extractorsFactory = new DefaultExtractorsFactory();
        //用一个方法设置
        setVideoPath(dataSourceFactory, extractorsFactory);
        // Registers this activity for the state callbacks, which size the seek bars on READY and
        // advance to the next entry on ENDED.
        player.addListener(this);

    }


    /**
     * 设置播放路径 和播放
     *
     * @param dataSourceFactory
     * @param extractorsFactory
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // The two null arguments give this source no event handler or listener of its own.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
        // Attaching the surface here lets type 2 entries render once textureView is made visible.
        player.setVideoTextureView(textureView);

    }

    private void initview() {
        ll_favorite = findViewById(R.id.ll_favorite);
        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first in both branches, so a tap on favourite always stops playback.
                pausePlay();
                if (!MyUtils.isLogin()) {
                    Intent intent = new Intent(AudioActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    doFavorite();
                }
            }
        });
        ll_back = findViewById(R.id.ll_back);
        ll_back2 = findViewById(R.id.ll_back2);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape this button only returns to the portrait layout; in portrait it
                // leaves the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    iv_full_screen.setImageResource(R.drawable.but_full_screen);
                    llTitle.setVisibility(View.VISIBLE);
                    llMidle.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rl_top
                            .getLayoutParams();
                    // Restores the 16:9 portrait height and the full width that changeScreen
                    // replaced.
                    rlParams.height = screenWith * 9 / 16;
                    rlParams.width = screenWith;
                    rl_top.setLayoutParams(rlParams);
                    main_tab.setVisibility(View.VISIBLE);
                    rlPdfFull.setVisibility(View.GONE);
                    ll_seekbar_bottom.setVisibility(View.GONE);
                    myView.setVisibility(View.GONE);
                    ll_back2.setVisibility(View.VISIBLE);
                    ll_back.setVisibility(View.GONE);
                } else {
                    // Leaves the index in PlayerCache for the calling screen and clears the flag
                    // set in initData.
                    position = PlayerCache.getInstance().getPosition();
                    PlayerCache.getInstance().setGuangbo(false);
                    PlayerCache.getInstance().setPosition(position);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("playFlag", PlayerCache.getInstance().isPlayFlag());
                    // Result code 101 carries the cached play flag back to the caller.
                    setResult(101, mIntent);
                    finish();
                }
            }
        });
        ll_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as ll_back in portrait and as onBackPressed.
                position = PlayerCache.getInstance().getPosition();
                PlayerCache.getInstance().setGuangbo(false);
                PlayerCache.getInstance().setPosition(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("playFlag", PlayerCache.getInstance().isPlayFlag());
                setResult(101, mIntent);
                finish();
            }
        });
        iv_shopping = (ImageView) findViewById(R.id.iv_shopping);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_excerpt = (TextView) findViewById(R.id.tv_excerpt);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(bean.getTitle());
        tv_excerpt.setText(bean.getColumn_name());
        // Shows a one-based counter; with position 2 of 5 entries, 2 + 1 is added before the
        // string join, giving "3/5".
        tv_home.setText(position + 1 + "/" + mediaList.size());
        pdfView = (PDFView) findViewById(R.id.pdfView);
        wv = (WebView) findViewById(R.id.wv);

        ll_pre = findViewById(R.id.ll_pre);
        ll_next = findViewById(R.id.ll_next);
        ll_seekbar_bottom = findViewById(R.id.ll_seekbar_bottom);
        seekbar_bottom = findViewById(R.id.seekbar_bottom);
        tv_screen_start_time = findViewById(R.id.tv_screen_start_time);
        tv_screen_end_time = findViewById(R.id.tv_screen_end_time);
        //底部tab--------------------------------------------
        main_tab = findViewById(R.id.main_tab);
        ll_start = findViewById(R.id.ll_start);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        ll_wengao = findViewById(R.id.ll_wengao);
        ll_wengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AudioActivity.this, WenGaoActivity.class);
                // Each of these three screens receives only the current entry's id.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        ll_more = findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        ll_comments = findViewById(R.id.ll_comments);
        ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AudioActivity.this, AllLiuYanActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        ll_list = findViewById(R.id.ll_list);
        ll_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AudioActivity.this, BoFangListActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        rlBanner = findViewById(R.id.rlBanner);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_top
                .getLayoutParams();
        // Sets the height on the existing params object; initData then applies it with
        // setLayoutParams.
        params.height = screenWith * 9 / 16;
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        textureView = findViewById(R.id.texture_view);

        iv_forward = findViewById(R.id.iv_forward);
        iv_back = findViewById(R.id.iv_back);
        iv_bottom_start = findViewById(R.id.iv_bottom_start);
        MyLogUtils.info("时长：" + bean.getVideo_time());

        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each skip shows a new loading dialog, which waitAudio closes a second later.
                progressDialog = new AudioLoading(AudioActivity.this, R.style.CustomDialog);
                progressDialog.show();
                // Bar progress is in seconds and the player works in milliseconds. For example,
                // progress 100 on a 110000 ms track gives 115000, which is past 109995, so the
                // seek stops 5 ms before the end.
                if ((seekBar.getProgress() + 15) * 1000 <= player.getDuration() - 5) {
                    player.seekTo((seekBar.getProgress() + 15) * 1000);
                } else {

                    player.seekTo(player.getDuration() - 5);
                }
                waitAudio();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new AudioLoading(AudioActivity.this, R.style.CustomDialog);
                progressDialog.show();
                int progess = 0;
                // Clamps at 0; for example, progress 10 seeks to 0 rather than to -5 s.
                progess = (seekBar.getProgress() - 15 < 0) ? 0 :
                        seekBar.getProgress() - 15;
                player.seekTo(progess * 1000);
                waitAudio();
            }
        });
        // 设置监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags open the dialog, and only when none is showing;
                    // onStopTrackingTouch closes it through waitAudio.
                    if (progressDialog == null || progressDialog.isShowing() == false) {
                        progressDialog = new AudioLoading(AudioActivity.this, R.style.CustomDialog);
                        progressDialog.show();

                    }
                }

                mediaList = SpUtils.getMedia(getApplicationContext());
                // Checks for a missing list or an index past its end before reading the entry.
                if (mediaList != null && mediaList.size() > 0 && mediaList.size() > position) {
                    if (mediaList.get(position).getType() == 3) {
                        List<Integer> pdfTime = mediaList.get(position).getPdf_time();
                        if (pdfTime != null && pdfTime.size() > 0) {
                            // Exact-second match: when the first start is 0, progress equal to
                            // pdfTime[i] opens page i; otherwise it opens page i + 1, with page 0
                            // being the part before the first start. For example, pdfTime [10, 40]
                            // and progress 40 open page 2. Pages not yet loaded (i >=
                            // pageAllCount) are skipped.
                            if (pdfTime.get(0) == 0) {
                                for (int i = 0; i < pdfTime.size(); i++) {
                                    if (i < pageAllCount) {
                                        if (progress == pdfTime.get(i)) {
                                            pdfView.jumpTo(i, false);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < pdfTime.size(); i++) {
                                    if (i < pageAllCount) {
                                        if (progress == pdfTime.get(i)) {
                                            pdfView.jumpTo(i + 1, false);
                                        }
                                    }
                                }
                            }

                        } else {
                            // With no page times, pages change every 15 s: progress 45 opens page
                            // 3 if the PDF has more than 3 pages.
                            if (progress % 15 == 0) {
                                if (progress / 15 < pageAllCount) {
                                    pdfView.jumpTo(progress / 15, false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //在这里切换当前的pdf显示
                mediaList = SpUtils.getMedia(getApplicationContext());
                // A drag can end between start times, so the page is found by range in
                // toCurrentPDF rather than by the exact match above.
                if (mediaList.get(position).getType() == 3) {
                    List<Integer> pdfTime = mediaList.get(position).getPdf_time();
                    toCurrentPDF(seekBar.getProgress(), pdfTime);
                }
                // Releasing the bar resumes a paused player; continuePlay(false) does not fetch a
                // PDF.
                if (!player.getPlayWhenReady()) {
                    continuePlay(false);
                }
                // Seeks in milliseconds, then waitAudio closes the dialog opened while dragging.
                player.seekTo(seekBar.getProgress() * 1000);
                waitAudio();
            }
        });


        // Same page mapping for the full-screen bar, without the loading dialog.
        seekbar_bottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mediaList = SpUtils.getMedia(getApplicationContext());
                if (mediaList != null && mediaList.size() > 0 && mediaList.size() > position) {
                    if (mediaList.get(position).getType() == 3) {
                        List<Integer> pdfTime = mediaList.get(position).getPdf_time();
                        if (pdfTime != null && pdfTime.size() > 0) {
                            if (pdfTime.get(0) == 0) {
                                for (int i = 0; i < pdfTime.size(); i++) {
                                    if (i < pageAllCount) {
                                        if (progress == pdfTime.get(i)) {
                                            pdfView.jumpTo(i, false);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < pdfTime.size(); i++) {
                                    if (i < pageAllCount) {
                                        if (progress == pdfTime.get(i)) {
                                            pdfView.jumpTo(i + 1, false);
                                        }
                                    }
                                }
                            }

                        } else {
                            if (progress % 15 == 0) {
                                if (progress / 15 < pageAllCount) {
                                    pdfView.jumpTo(progress / 15, false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaList = SpUtils.getMedia(getApplicationContext());
                if (mediaList.get(position).getType() == 3) {
                    List<Integer> pdfTime = mediaList.get(position).getPdf_time();
                    toCurrentPDF(seekbar_bottom.getProgress(), pdfTime);
                }
                if (!player.getPlayWhenReady()) {
                    continuePlay(false);
                }
                // No dialog is opened for this bar, so none is closed here.
                player.seekTo(seekbar_bottom.getProgress() * 1000);
            }
        });

        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the player's own playWhenReady rather than by playFlag.
                mediaList = SpUtils.getMedia(getApplicationContext());
                boolean playWhenReady = player.getPlayWhenReady();
                if (playWhenReady) {
                    pausePlay();
                } else {
                    // Only type 3 entries pass true, so resuming fetches their PDF if it has not
                    // loaded.
                    if (mediaList.get(position).getType() == 3) {
                        continuePlay(true);
                    } else {
                        continuePlay(false);
                    }
                }
            }
        });

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new AudioLoading(AudioActivity.this, R.style.CustomDialog);
                progressDialog.show();
                waitAudio();
                mediaList = SpUtils.getMedia(getApplicationContext());
                System.out.println("list====" + mediaList.size());
                System.out.println("list====" + position);
                // Page state is reset before the switch, so the new PDF opens at page 0 and seek
                // bar jumps wait for its page count.
                pageNumber = 0;
                pageAllCount = 0;
                // On the last entry nothing switches; the dialog still shows and closes after a
                // second.
                if (position < mediaList.size() - 1 && position >= 0) {
                    position++;
                    // Clearing the loaded mark makes continuePlay(true) fetch this entry's PDF
                    // again.
                    pdfMap.put(mediaList.get(position).getMediaid(), null);
                    PlayerCache.getInstance().setPosition(position);

                    tv_home.setText(position + 1 + "/" + mediaList.size());
                    tv_title.setText(mediaList.get(position).getTitle());
                    tv_excerpt.setText(mediaList.get(position).getColumn_name());
                    id = mediaList.get(position).getMediaid();
                    getIsFavorite();
                    video_url = mediaList.get(position).getVideo_url();

                    // Stops and releases the previous entry's cached player unless this entry has
                    // one; the play key then moves to the new entry.
                    removeVideoAndInitVideo();
                    PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                    // Same three layouts as in initview: PDF frame for type 3, video surface with
                    // a loading view for type 2, and cover image otherwise.
                    if (mediaList.get(position).getType() == 3) {
                        rlBanner.setVisibility(View.GONE);
                        rl_top.setVisibility(View.VISIBLE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.GONE);
                        pdfFrame.setVisibility(View.VISIBLE);
                    } else if (mediaList.get(position).getType() == 2) {
                        rl_top.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.VISIBLE);
                        pdfFrame.setVisibility(View.GONE);
                        rlBanner.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        ivLoadView.setVisibility(View.VISIBLE);

                    } else {
                        Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                                .error(R.color.bg_item).into(iv_banner);
                        rlBanner.setVisibility(View.VISIBLE);
                        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
                        rl_top.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.GONE);
                        textureView.setVisibility(View.GONE);

                    }
                    // Uses the field playFlag, which continuePlay and pausePlay keep, to decide
                    // whether the new entry starts playing.
                    if (playFlag) {
                        // Only URLs ending in .mp4 show the video surface during playback.
                        if (mediaList.get(position).getVideo_url().endsWith(".mp4")) {
                            textureView.setVisibility(View.VISIBLE);
                        } else {
                            textureView.setVisibility(View.GONE);
                        }
                        if (mediaList.get(position).getType() == 3) {
                            continuePlay(true);
                        } else {
                            continuePlay(false);
                        }
                    } else {
                        pausePlay();
                    }
                }
            }
        });

        ll_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new AudioLoading(AudioActivity.this, R.style.CustomDialog);
                progressDialog.show();
                waitAudio();
                mediaList = SpUtils.getMedia(getApplicationContext());
                // At the first entry nothing switches.
                if (position > 0) {
                    position--;
                    pageNumber = 0;
                    pageAllCount = 0;
                    pdfMap.put(mediaList.get(position).getMediaid(), null);
                    PlayerCache.getInstance().setPosition(position);
                    //设置值
                    tv_home.setText(position + 1 + "/" + mediaList.size());
                    tv_title.setText(mediaList.get(position).getTitle());
                    tv_excerpt.setText(mediaList.get(position).getColumn_name());
                    id = mediaList.get(position).getMediaid();
                    getIsFavorite();
                    video_url = mediaList.get(position).getVideo_url();

                    removeVideoAndInitVideo();
                    PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                    if (mediaList.get(position).getType() == 3) {
                        rlBanner.setVisibility(View.GONE);
                        rl_top.setVisibility(View.VISIBLE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.GONE);
                        pdfFrame.setVisibility(View.VISIBLE);
                    } else if (mediaList.get(position).getType() == 2) {
                        rl_top.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.VISIBLE);
                        pdfFrame.setVisibility(View.GONE);
                        rlBanner.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        ivLoadView.setVisibility(View.VISIBLE);

                    } else {
                        Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                                .error(R.color.bg_item).into(iv_banner);
                        rlBanner.setVisibility(View.VISIBLE);
                        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
                        rl_top.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.GONE);
                        textureView.setVisibility(View.GONE);

                    }
                    if (playFlag) {
                        if (mediaList.get(position).getVideo_url().endsWith(".mp4")) {
                            textureView.setVisibility(View.VISIBLE);
                        } else {
                            textureView.setVisibility(View.GONE);
                        }
                        if (mediaList.get(position).getType() == 3) {
                            continuePlay(true);
                        } else {
                            continuePlay(false);
                        }
                    } else {
                        pausePlay();
                    }
                }
            }
        });

        // Full-screen play button; unlike ll_start, it never asks for a PDF load.
        iv_bottom_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playWhenReady = player.getPlayWhenReady();
                if (playWhenReady) {
                    pausePlay();
                } else {
                    continuePlay(false);
                }
            }
        });


        // Initial layout for the entry opened in initData.
        if (mediaList.get(position).getType() == 3) {
            rlBanner.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            pdfFrame.setVisibility(View.VISIBLE);
        } else if (mediaList.get(position).getType() == 2) {
            rl_top.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            pdfFrame.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.VISIBLE);

        } else {
            Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                    .error(R.color.bg_item).into(iv_banner);
            rlBanner.setVisibility(View.VISIBLE);
            iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
            rl_top.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);

        }
        iv_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaList = SpUtils.getMedia(getApplicationContext());
                // Only PDF and video entries go full screen; for other entries initview has hidden
                // this button.
                if (mediaList.get(position).getType() == 3 || mediaList.get(position).getType() == 2) {
                    isFullScreen = true;
                    changeScreen();
                }
            }
        });
    }

    /**
     * Posts message 1 to handler from a new thread after one second, which closes the current
     * loading dialog; the wait runs off the main thread, so the UI keeps updating.
     */
    private void waitAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(1000);
                handler.sendEmptyMessage(1);
            }
        };
        thread.start();
    }

    /**
     * Toggles the favourite on the server for id by bean's flag, which getIsFavorite sets: 0 sends
     * add, and any other value sends del.
     */
    private void doFavorite() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", id);
            if (bean.getIs_favorite() == 0) {
                map.put("action_type", "add");
            } else {
                map.put("action_type", "del");
            }
            HttpManager.RequestByGet(this, "columnbought/doFavorite", map,
                    new OkHttpUtil.HttpCallBack() {
                        @Override
                        public void onSuccss(String result) {
                            // Runs only after the request succeeds; onFailure leaves the icon, the
                            // count and the flags as they were.
                            mediaList = SpUtils.getMedia(getApplicationContext());
                            MyLogUtils.info("result:" + result);
                            if (bean.getIs_favorite() == 0) {
                                //更新全局的列表的变量
                                PlayerCache.getInstance().putColllecion(String.valueOf(id), true);
                                //设置数量
                                int num = Integer.parseInt(tv_num.getText().toString().trim());
                                // The new count comes from the shown text: "12" becomes 13 after
                                // add or 11 after del. That number is written to every list entry
                                // with this id and to PlayerCache.
                                tv_num.setText(String.valueOf(num + 1));
                                for (int i = 0; i < mediaList.size(); i++) {
                                    if (mediaList.get(i).getMediaid() == id) {
                                        mediaList.get(i).setCollect(num + 1);
                                        mediaList.get(i).setIs_favorite(1);
                                    }
                                }
                                PlayerCache.getInstance().setCollection(num + 1);
                                Glide.with(getApplicationContext()).load(R.drawable.icon_like_sel).into(iv_shopping);
                                bean.setIs_favorite(1);
                            } else {
                                PlayerCache.getInstance().putColllecion(String.valueOf(id), false);
                                int num = Integer.parseInt(tv_num.getText().toString().trim());
                                tv_num.setText(String.valueOf(num - 1));
                                for (int i = 0; i < mediaList.size(); i++) {
                                    if (mediaList.get(i).getMediaid() == id) {
                                        mediaList.get(i).setCollect(num - 1);
                                        mediaList.get(i).setIs_favorite(0);
                                    }
                                }
                                PlayerCache.getInstance().setCollection(num - 1);
                                Glide.with(getApplicationContext()).load(R.drawable.icon_like_nol).into(iv_shopping);
                                bean.setIs_favorite(0);
                            }
                            // Posts bean, now carrying the new flag, on the default EventBus.
                            EventBus.getDefault().post(new CollectEvent(bean));
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the favourite state of the entry id, on opening and on every change of entry, into the
     * icon, the count and bean's flag, from which doFavorite decides.
     * Expects data.is_favorite and data.collect in the reply. If either is missing, the
     * JSONException is caught and the icon and count stay as they were.
     */
    private void getIsFavorite() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", id);
            HttpManager.RequestByGet(this, "columnbought/isFavorite", map,
                    new OkHttpUtil.HttpCallBack() {
                        @Override
                        public void onSuccss(String result) {
                            MyLogUtils.info("result:" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                int is_favorite = data.getInt("is_favorite");
                                int collectNum = data.getInt("collect");
                                // doFavorite later parses and adjusts the count shown here.
                                tv_num.setText(collectNum + "");
                                bean.setIs_favorite(is_favorite);
                                if (bean.getIs_favorite() == 1) {
                                    Glide.with(getApplicationContext()).load(R.drawable.icon_like_sel).into(iv_shopping);
                                } else {
                                    Glide.with(getApplicationContext()).load(R.drawable.icon_like_nol).into(iv_shopping);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a bottom sheet with share, timed close (ClockDialog) and download actions for the
     * current entry; the cancel row closes it.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(AudioActivity.this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        View dialogView = View.inflate(AudioActivity.this, R.layout.alertdialog_more, null);
        LinearLayout llShare = (LinearLayout) dialogView.findViewById(R.id.llShare);
        LinearLayout llTimeClose = (LinearLayout) dialogView.findViewById(R.id.llTimeClose);
        LinearLayout llDownLoad = (LinearLayout) dialogView.findViewById(R.id.llDownLoad);
        mediaList = SpUtils.getMedia(getApplicationContext());
        // Captured when the sheet opens, so its actions use this entry even if playback moves on.
        final MediaBean mediaBean = mediaList.get(position);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareDialog shareDialog = new ShareDialog(AudioActivity.this, mediaBean.getTitle(), mediaBean.getColumn_name(), mediaBean.getShare_url(), "article", mediaBean.getMediaid() + "");
                shareDialog.builder().show();

            }
        });
        llTimeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ClockDialog clockDialog = new ClockDialog(AudioActivity.this);
                clockDialog.builder().show();
            }
        });
        llDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.toDownLoadActivity(AudioActivity.this, mediaBean);
            }
        });
        // Set after show(), once the dialog has built its own content, so this layout replaces it;
        // bottom gravity, zero padding and full width make it span the bottom of the screen.
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout ll_cancal = (LinearLayout) window.findViewById(R.id.ll_cancal);
        ll_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /**
     * Sizes both seek bars and the end-time label to the track length in whole seconds once the
     * player is READY; for example, 185400 ms gives a max of 185. A length that formats as "00:00"
     * leaves them unchanged, and MyHandler fills the label later.
     */
    private void initPlayVideo() {
        MyLogUtils.info("进入初始化：" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
            MyLogUtils.info("初始化完成");
            int position = PlayerCache.getInstance().getPosition();
            System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            tv_end_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            seekBar.setMax((int) (player.getDuration() / 1000));
            MyLogUtils.info("设置总的:" + seekBar.getMax());
            seekbar_bottom.setMax((int) (player.getDuration() / 1000));
        }
    }

    private int screenWith;
    private int screenHeight;

    /**
     * Flips between the two layouts by the current orientation: landscape returns to portrait, and
     * portrait goes full screen.
     */
    private void changeScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            iv_full_screen.setImageResource(R.drawable.but_full_screen);
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rl_top
                    .getLayoutParams();
            rlParams.height = screenWith * 9 / 16;
            rl_top.setLayoutParams(rlParams);

            ll_seekbar_bottom.setVisibility(View.GONE);
            rlPdfFull.setVisibility(View.GONE);
            myView.setVisibility(View.GONE);
            ll_back2.setVisibility(View.VISIBLE);
            ll_back.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            llMidle.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            iv_full_screen.setImageResource(R.drawable.but_full_screen);
            //设置横屏
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rl_top
                    .getLayoutParams();
            // The landscape size swaps the portrait measures: on a 1080 x 1920 screen, rl_top and
            // pdfFrame become 1920 wide and 1080 high.
            rlParams.height = screenWith;
            rlParams.width = screenHeight;

            RelativeLayout.LayoutParams pdfParams = (RelativeLayout.LayoutParams) pdfFrame
                    .getLayoutParams();
            pdfParams.height = screenWith;
            pdfParams.width = screenHeight;
            pdfFrame.setLayoutParams(pdfParams);

            rl_top.setLayoutParams(rlParams);
            main_tab.setVisibility(View.GONE);
            // The full-screen bar gets its end time here, since initPlayVideo fills only the
            // portrait label.
            tv_screen_end_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            ll_seekbar_bottom.setVisibility(View.VISIBLE);
            rlPdfFull.setVisibility(View.VISIBLE);
            //更改上一页，下一页，以及定pdf位
            myView.setVisibility(View.VISIBLE);
            // Opens the PDF page that matches the current time before the full-screen controls are
            // used.
            toCurrentPDF(seekbar_bottom.getProgress(), mediaList.get(position).getPdf_time());

            ll_back2.setVisibility(View.GONE);
            ll_back.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            llMidle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //判断竖屏还是横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            iv_full_screen.setImageResource(R.drawable.but_full_screen);
            llTitle.setVisibility(View.VISIBLE);
            llMidle.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) rl_top
                    .getLayoutParams();
            rlParams.height = screenWith * 9 / 16;
            rlParams.width = screenWith;

            rl_top.setLayoutParams(rlParams);
            main_tab.setVisibility(View.VISIBLE);


            rlPdfFull.setVisibility(View.GONE);

            ll_seekbar_bottom.setVisibility(View.GONE);
            myView.setVisibility(View.GONE);
            ll_back2.setVisibility(View.VISIBLE);
            ll_back.setVisibility(View.GONE);
        } else {
            position = PlayerCache.getInstance().getPosition();
            PlayerCache.getInstance().setGuangbo(false);
            PlayerCache.getInstance().setPosition(position);
            Intent mIntent = new Intent();
            mIntent.putExtra("playFlag", PlayerCache.getInstance().isPlayFlag());
            setResult(101, mIntent);

            finish();
        }

    }

    /**
     * Stores the paused state in PlayerCache and the field playFlag, which ends the position loop,
     * and shows the play icon on both buttons.
     */
    private void pausePlay() {

        // Re-reads position so that the field matches the index last stored in PlayerCache.
        position = PlayerCache.getInstance().getPosition();

        //停止
        player.setPlayWhenReady(false);
        Glide.with(getApplicationContext()).load(R.drawable.icon_play_big).into(iv_start);
        Glide.with(getApplicationContext()).load(R.drawable.icon_play_big).into(iv_bottom_start);
        PlayerCache.getInstance().setPlayFlag(false);
        playFlag = false;
    }

    /**
     * Starts or resumes the current entry and records it: the player is cached under url + "," +
     * id, both play flags turn true, the icons show stop, and a new position loop is queued.
     */
    private void continuePlay(boolean isLoadPdf) {

        PlayerCache.getInstance().put(video_url + "," + id, player);
        PlayerCache.getInstance().setPlayFlag(true);
        playFlag = true;

        Glide.with(getApplicationContext()).load(R.drawable.icon_stop_big).into(iv_start);
        Glide.with(getApplicationContext()).load(R.drawable.icon_stop_big).into(iv_bottom_start);
        player.setPlayWhenReady(true);
        // Every call queues another loop; the single-thread executor runs each one only after the
        // previous one has left its loop.
        executors.execute(runnable);

        if (mediaList.get(position).getType() == 3) {
            pdfFrame.setVisibility(View.VISIBLE);
            //如果isLoadPdf表示要点击下一首-》请求下载
            if (isLoadPdf && pdfMap.get(mediaList.get(position).getMediaid()) == null) {//加载pdf,加一层锁的机制，不然会执行多次pdf的解析
                ivLoadView.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Creates the qidao folder on external storage; the PDF itself is streamed
                        // from the network to pdfHander and not written there.
                        File f = new File(Environment.getExternalStorageDirectory(),
                                "qidao");
                        if (!f.exists()) {
                            f.mkdir();
                        }
                        setPdf();
                    }
                }).start();
            }
        } else {
            pdfFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the worker thread that continuePlay starts. It opens the entry's PDF URL with a GET
     * and 10 s connect and read timeouts, and on status 200 passes the open stream to pdfHander,
     * which reads it on the main thread.
     */
    private void setPdf() {
        URL url = null;
        try {
            url = new URL(mediaList.get(position).getPdf_url());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();

            System.out.println("connection.getResponseCode()="
                    + connection.getResponseCode());
            // Any other status, or an I/O error below, sends nothing, so the loading view stays
            // shown.
            if (connection.getResponseCode() == 200) {


                InputStream is = connection.getInputStream();
                Message message = pdfHander.obtainMessage();
                message.obj = is;
                pdfHander.sendMessage(message);

            }
        } catch (IOException e) {

        }
    }

    /**
     * Logs each bookmark with its page index and recurses into children with one more dash in the
     * prefix; for example, "-" at the top level gives "--" for its children.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            MyLogUtils.info(String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the position loop after its current sleep; the player is not released and stays in
        // PlayerCache under the play key.
        playFlag = false;
        player.removeListener(this);
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        MyLogUtils.info("播放: onTimelineChanged 周期总数 " + timeline);

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        System.out.println("播放: TrackGroupArray  ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (player != null) {
            System.out.println("播放: onLoadingChanged  " + TimeUtils.secToTime((int) (player.getBufferedPosition() / 1000)));
            // Buffered amount in seconds, the same unit as the bar's progress.
            seekBar.setSecondaryProgress((int) (player.getBufferedPosition() / 1000));
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only READY and ENDED act; every other case only logs.
        switch (playbackState) {
            case 0:
                MyLogUtils.error("播放状态: 无 STATE_NONE");
                break;
            case 1:
                MyLogUtils.error("播放状态: 停止的 STATE_STOPPED");
                break;
            case 2:
                MyLogUtils.error("播放状态: 暂停 PAUSED");
                break;
            case ExoPlayer.STATE_READY://有缓存; playing
                MyLogUtils.error("initPlayVideo");
                initPlayVideo();
                MyLogUtils.error("播放状态: 准备 playing");
                // Hides the loading view that an entry switch shows for a video entry.
                if (mediaList.get(position).getType() == 2) {
                    ivLoadView.setVisibility(View.GONE);
                }
                break;

            case ExoPlayer.STATE_ENDED:
                //有下一首就切换播放，否则提示全部播放完毕
                if ((position + 1 < mediaList.size()) && position >= 0) {
                    position++;

                    pageNumber = 0;
                    pageAllCount = 0;
                    pdfMap.put(mediaList.get(position).getMediaid(), null);

                    //播放下一首的时候，要更换url，得到新的player
                    video_url = mediaList.get(position).getVideo_url();
                    id = mediaList.get(position).getMediaid();
                    getIsFavorite();
                    // The cached flag is set before the switch; continuePlay below sets the field.
                    PlayerCache.getInstance().setPlayFlag(true);

                    removeVideoAndInitVideo();
                    tv_title.setText(mediaList.get(position).getTitle());
                    PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                    PlayerCache.getInstance().setPosition(position);
                    // Starts the new player. Because it sets playFlag true, the check below takes
                    // the playing branch, where a type 3 entry then gets continuePlay(true) and
                    // its PDF.
                    continuePlay(false);
                    //设置值
                    tv_home.setText(position + 1 + "/" + mediaList.size());
                    tv_excerpt.setText(mediaList.get(position).getColumn_name());
                    //要切换成对应的pdf也要切换
                    if (mediaList.get(position).getType() == 3) {
                        rlBanner.setVisibility(View.GONE);
                        rl_top.setVisibility(View.VISIBLE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.GONE);
                        pdfFrame.setVisibility(View.VISIBLE);
                    } else if (mediaList.get(position).getType() == 2) {
                        textureView.setVisibility(View.VISIBLE);
                        pdfFrame.setVisibility(View.GONE);
                        rlBanner.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.VISIBLE);
                        ivLoadView.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);

                    } else {
                        Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                                .error(R.color.bg_item).into(iv_banner);
                        rlBanner.setVisibility(View.VISIBLE);
                        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
                        rl_top.setVisibility(View.GONE);
                        iv_full_screen.setVisibility(View.GONE);
                        textureView.setVisibility(View.GONE);

                    }
                    if (playFlag) {
                        if (mediaList.get(position).getVideo_url().endsWith(".mp4")) {
                            textureView.setVisibility(View.VISIBLE);
                        } else {
                            textureView.setVisibility(View.GONE);
                        }
                        if (mediaList.get(position).getType() == 3) {
                            continuePlay(true);
                        } else {
                            continuePlay(false);
                        }
                    } else {
                        pausePlay();
                    }

                } else {
                    Toast.makeText(this, "全部播放完毕", Toast.LENGTH_LONG).show();
                }
                break;

            case 5:
                MyLogUtils.error("播放状态: 倒回 REWINDING");
                break;
            case 6:
                MyLogUtils.error("播放状态: 缓存完成 playing");
                break;
            case 7:
                MyLogUtils.error("播放状态: 错误 STATE_ERROR");
                break;
            case 8:
                MyLogUtils.error("播放状态: 连接 CONNECTING");
                break;
            case 9:
                MyLogUtils.error("播放状态: 跳到上一个");
                break;
            case 10:
                MyLogUtils.error("播放状态: 跳到下一个");
                break;
            case 11:
                MyLogUtils.error("播放状态: 跳到指定的Item");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println("播放: onPlayerError  ");
    }

    @Override
    public void onPositionDiscontinuity() {
        System.out.println("播放: onPositionDiscontinuity  ");

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        MyLogUtils.info("reasume");
        String playkey = PlayerCache.getInstance().getPlaykey();
        // player is whatever PlayerCache holds under the last play key, and null when nothing is
        // cached under it.
        player = PlayerCache.getInstance().get(playkey);

        playFlag = PlayerCache.getInstance().isPlayFlag();
        MyLogUtils.info("playFlag:" + playFlag);

        if (mediaList.get(position).getType() == 3) {
            rlBanner.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            pdfFrame.setVisibility(View.VISIBLE);
        } else if (mediaList.get(position).getType() == 2) {
            rl_top.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            pdfFrame.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.VISIBLE);

        } else {
            Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                    .error(R.color.bg_item).into(iv_banner);
            rlBanner.setVisibility(View.VISIBLE);
            iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
            rl_top.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);

        }
        // For a cached player, the bars are refreshed and the player is replaced if the cache does
        // not hold the current entry. The surface is then reattached to this screen's textureView,
        // and this screen listens to the player, which an earlier screen may have built.
        if (player != null) {
            // Refreshes url and id from the entry at position before the cache check below.
            video_url = mediaList.get(position).getVideo_url();
            id = mediaList.get(position).getMediaid();

            // Sized from the cached player before removeVideoAndInitVideo may replace it; a new
            // player resizes them when it reaches READY.
            seekBar.setMax((int) (player.getDuration() / 1000));
            MyLogUtils.info("设置总的:" + seekBar.getMax());
            seekbar_bottom.setMax((int) (player.getDuration() / 1000));
            tv_end_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            removeVideoAndInitVideo();
            player.setVideoTextureView(textureView);
            player.addListener(this);
            PlayerCache.getInstance().setPlaykey(video_url + "," + id);
            if (playFlag) {
                if (mediaList.get(position).getVideo_url().endsWith(".mp4")) {
                    textureView.setVisibility(View.VISIBLE);
                } else {
                    textureView.setVisibility(View.GONE);
                }
                if (mediaList.get(position).getType() == 3) {
                    continuePlay(true);
                } else {
                    continuePlay(false);
                }
            } else {
                // A paused state in PlayerCache is kept, with the play icons shown.
                pausePlay();
            }
        } else {
            // With no cached player, builds one for the entry and starts it; continuePlay caches
            // it under the new key.
            initVideo();
            if (video_url.endsWith(".mp4")) {
                textureView.setVisibility(View.VISIBLE);
            } else {
                textureView.setVisibility(View.GONE);
            }
            PlayerCache.getInstance().setPlaykey(video_url + "," + id);
            continuePlay(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, the back paths included, uses these transition animations.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    /**
     * 切换到当前时间的pdf页
     *
     * @param currentProgress
     * @param pdfTime
     */
    private void toCurrentPDF(int currentProgress, List<Integer> pdfTime) {
        if (pdfTime != null && pdfTime.size() > 0) {
            // Pages as the seek bar listeners count them: if the first start is 0, page i starts at
            // pdfTime[i]; otherwise page 0 covers the time before it and page i + 1 starts there.
            int first = pdfTime.get(0) == 0 ? 0 : 1;
            // Before the first start time the page is 0; for example, pdfTime [10, 40] with
            // progress 5.
            if (currentProgress < pdfTime.get(0)) {
                pageNumber = 0;
            }
            // Worked cases, first start 0: with pdfTime [0, 30, 90], progress 45 falls in [30, 90)
            // and gives page 1, and progress 120 passes the last start and gives page 2. With [10,
            // 40], progress 20 gives page 1 and 50 gives page 2. The jump runs on every pass, so
            // the view ends on the page from the last match.
            for (int i = 0; i < pdfTime.size(); i++) {
                if (i < pdfTime.size() - 1) {
                    if (currentProgress >= pdfTime.get(i) && currentProgress < pdfTime.get(i + 1)) {
                        pageNumber = i + first;
                    }
                } else {
                    if (currentProgress >= pdfTime.get(i)) {
                        pageNumber = i + first;
                    }
                }
                pdfView.jumpTo(pageNumber, false);
            }
        }
    }

    /**
     * 创建一个静态Handler内部类，然后在里面持有一个外部类对象得弱引用，
     * 这样的话，既不会影响外部类的回收，而且Handler又能够正常使用
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AudioActivity> mActivity;

        private MyHandler(AudioActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected; queued messages are then dropped.
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case UP_TIME:
                    AudioActivity videoActivity = mActivity.get();
                    //修改显示时间
                    if (videoActivity.tv_end_time.getText().toString().equals("00:00")) {
                        videoActivity.tv_end_time.setText(TimeUtils.secToTime((int) (videoActivity.player.getDuration() / 1000)));
                    }
                    // Setting the progress calls the bars' change listeners with fromUser false,
                    // which turn pages for type 3 entries.
                    videoActivity.seekBar.setProgress(msg.arg1);
                    videoActivity.seekbar_bottom.setProgress(msg.arg1);
                    videoActivity.tv_screen_start_time.setText(TimeUtils.secToTime(msg.arg1));
                    videoActivity.tv_start_time.setText(TimeUtils.secToTime(msg.arg1));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 通过广播来监听后台切换音乐
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches to the entry at PlayerCache's position in the same way as ll_next, except
            // that pdfMap and the page counters are left as they are and it always plays, passing
            // true so that a type 3 PDF is fetched.
            if (intent.getAction().equals("com.galtatix.media.next")) {
                //得到下一首视频的url的id列表
                mediaList = SpUtils.getMedia(getApplicationContext());
                position = PlayerCache.getInstance().getPosition();

                video_url = mediaList.get(position).getVideo_url();
                id = mediaList.get(position).getMediaid();
                getIsFavorite();
                PlayerCache.getInstance().setPlayFlag(true);

                removeVideoAndInitVideo();
                tv_title.setText(mediaList.get(position).getTitle());
                tv_excerpt.setText(mediaList.get(position).getColumn_name());
                //设置值
                tv_home.setText(position + 1 + "/" + mediaList.size());
                PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                if (mediaList.get(position).getType() == 3) {
                    rlBanner.setVisibility(View.GONE);
                    rl_top.setVisibility(View.VISIBLE);
                    iv_full_screen.setVisibility(View.VISIBLE);
                    textureView.setVisibility(View.GONE);
                    pdfFrame.setVisibility(View.VISIBLE);
                } else if (mediaList.get(position).getType() == 2) {
                    rl_top.setVisibility(View.VISIBLE);
                    textureView.setVisibility(View.VISIBLE);
                    pdfFrame.setVisibility(View.GONE);
                    rlBanner.setVisibility(View.GONE);
                    iv_full_screen.setVisibility(View.VISIBLE);

                } else {
                    Glide.with(getApplicationContext()).load(mediaList.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                            .error(R.color.bg_item).into(iv_banner);
                    rlBanner.setVisibility(View.VISIBLE);
                    iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
                    rl_top.setVisibility(View.GONE);
                    iv_full_screen.setVisibility(View.GONE);
                    textureView.setVisibility(View.GONE);

                }
                continuePlay(true);
            }
        }
    }
}
