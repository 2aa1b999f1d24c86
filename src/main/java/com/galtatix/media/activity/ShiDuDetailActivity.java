/*
 * Shows one trial item: it fetches the item's details by the id extra, fills the header views, and
 * builds an ExoPlayer for the item's video URL, which is prepared but stays idle until the play
 * button is tapped. The first tap that starts playback also downloads the item's PDF into external
 * storage, and DownloadFileCallBack swaps the cover image for a PDFView once the file arrives.
 * While playing, a single background thread posts the current position each second to MyHandler on
 * the main thread, and it stops when playFlag goes false. The player must exist before the button,
 * the poll loop or the PDF request do anything, and onDestroy releases it and stops the thread.
 */
package com.galtatix.media.activity;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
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
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ShiDuDetailBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.DensityUtil;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.TimeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Listens to both player events and PDF page changes, but beyond logging only onPlayerStateChanged
 * acts on its callback.
 */
public class ShiDuDetailActivity extends BaseActivity implements ExoPlayer.EventListener, OnPageChangeListener {
    ImageView iv_bofang;
    RelativeLayout navigation_left;
    SimpleExoPlayerView exo_player;
    TextureView textureView;
    String video_url;
    /**
     * Volatile because the poll thread reads it while the main thread assigns it in initVideo and
     * clears it in onDestroy.
     */
    private volatile SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;//用来构造ExtractorMediaSource
    ExtractorsFactory extractorsFactory;
    /**
     * Written on the main thread and read by the poll loop on the executor thread, so volatile
     * makes sure the loop sees the stop.
     */
    private volatile boolean playFlag = false;
    /**
     * Limits the PDF download to one request across repeated play taps, and
     * DownloadFileCallBack.onError sets it back to false.
     */
    private boolean pdfRequested = false;
    /**
     * One worker thread, so the runnable copies queued by repeated continuePlay calls run one
     * after another, never in parallel.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();

    /**
     * Built while the activity is constructed on the main thread, so it handles messages on the
     * main looper.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private final static int UP_TIME = 0;
    ImageView iv_logo,iv_pdf;
    int id;
    TextView tv_price,tv_excerpt,tv_time,tv_title,tv_expert_name,tv_video_time;
    ShiDuDetailBean.DataBean.InfoBean infoBean;
    LinearLayout ll_yiping,ll_video,ll_shitu_item;
    /**
     * Index 0 is used as the screen width for every size computed in initview.
     */
    private int[] screenWidths;
    RelativeLayout rl_pdf;
    PDFView pdfView;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_shidu_detal;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is still sent as the id.
        id = getIntent().getIntExtra("id",0);
        initview();
        loaddata();
    }

    /**
     * Requests the detail by id; only a code of 0 fills the views and builds the player, and
     * onFailure does nothing, so without a successful reply the player stays null and the play
     * button returns early.
     */
    private void loaddata() {
        HashMap<String,String> object=new HashMap<>();
        object.put("id",String.valueOf(id));

        HttpManager.RequestByGet(this, "columnnobought/tryDetail", object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                ShiDuDetailBean index = new Gson().fromJson(result, ShiDuDetailBean.class);
                int code = index.getCode();
                if (code == 0) {
                    Glide.with(ShiDuDetailActivity.this).load(index.getData().getInfo().getCover()).error(R.color.bg_item).placeholder(R.color.bg_item).into(iv_logo);

                    // infoBean is set before initVideo assigns player, so wherever player is
                    // non-null infoBean is too; the play button's PDF request depends on this.
                    infoBean = index.getData().getInfo();
                    tv_title.setText(infoBean.getTitle());
                    tv_expert_name.setText(infoBean.getExpert_name());
                    tv_time.setText(infoBean.getTimeX());
                    tv_excerpt.setText(infoBean.getExcerpt());
                    Glide.with(ShiDuDetailActivity.this).load(infoBean.getVideo_cover()).error(R.color.bg_item).placeholder(R.color.bg_item).into(iv_pdf);
                    tv_price.setText("订阅：¥" + infoBean.getPrice() + "元/年");
                    video_url = infoBean.getVideo_url();
                    initVideo();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
    /**
     * 1.1  初始化播放器
     * 自适应
     */

    private void initVideo() {
        // The same meter feeds the adaptive track selector and the data source factory, so bytes
        // loaded for this video inform the bandwidth estimate used to choose tracks.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();//监听宽带
        TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);

        //1.2 创建播放器
        LoadControl loadControl = new DefaultLoadControl();
        // ExoPlayer starts with playWhenReady false, so preparing the source below buffers the
        // video without starting playback.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);


        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galtatix"), bandwidthMeter);

        extractorsFactory = new DefaultExtractorsFactory();

        // Must run after player is assigned, since setVideoPath calls prepare on it.
        setVideoPath(dataSourceFactory, extractorsFactory);

        //监听
        player.addListener(this);
    }

    /**
     * 1.3 视频播放源
     * 自适应播放源
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // The null handler and listener mean this source reports no load events.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, extractorsFactory, null, null);
        //5.准备播放
        player.prepare(videoSource);
    }

    private void initview() {
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pdfView = (PDFView) findViewById(R.id.pdfView);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        exo_player = (SimpleExoPlayerView) findViewById(R.id.exo_player);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        iv_bofang.setBackgroundResource(R.drawable.icon_play_big);
        textureView = (TextureView) findViewById(R.id.texture_view);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_excerpt = (TextView) findViewById(R.id.tv_excerpt);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        rl_pdf = (RelativeLayout) findViewById(R.id.rl_pdf);
        screenWidths = SystemUtils.getScreenResolutionValue();
        // Heights come from the width with integer arithmetic: for a 1080-pixel width the logo is
        // 1080*2/5 = 432 px high, and below it the PDF area and cover image are 1080*3/5 = 648 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidths[0], screenWidths[0] * 2 / 5);
        iv_logo.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidths[0], screenWidths[0] * 3 / 5);
        rl_pdf.setLayoutParams(params1);

        // Each params class matches the container its view sits in, a LinearLayout for rl_pdf and
        // a RelativeLayout for iv_pdf.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidths[0], screenWidths[0] * 3 / 5);
        iv_pdf.setLayoutParams(params2);

        iv_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // player is null until the detail request succeeds and again after onDestroy, so
                // taps outside that span do nothing.
                if (player == null) {
                    return;
                }
                // playWhenReady holds the toggle's state: when it is true a tap pauses, and when
                // it is false a tap starts playback.
                if (player.getPlayWhenReady()) {
                    pausePlay();
                } else {
                    // The first tap that starts playback begins the PDF download; a failed
                    // download is retried on a later tap. mkdir
                    // creates only this last directory level, and its result is ignored.
                    File f = new File(Environment.getExternalStorageDirectory(), "qidao");

                    if (!f.exists()) {
                        f.mkdir();
                    }
                    if (!pdfRequested) {
                        pdfRequested = true;
                        // The file is saved as qcl.pdf in the qidao directory under external
                        // storage, the same directory and name that onResponse and display
                        // rebuild.
                        OkHttpUtils.get(infoBean.getPdf_url())
                                .tag(ShiDuDetailActivity.this)
                                .execute(new DownloadFileCallBack(f.getAbsolutePath(), "qcl.pdf"));
                    }
                    // Runs on every start tap, whether or not the PDF request was sent this time.
                    continuePlay();
                }
            }
        });
    }

    /**
     * Takes a directory, not a file name, and opens qcl.pdf inside it; it hides the cover and
     * makes rl_pdf 1.45 times the screen width in height, so a 1080 px width gives (int)1566.0 =
     * 1566 px.
     */
    private void display(String assetFileName, boolean jumpToFirstPage) {
        pdfView.setVisibility(View.VISIBLE);
        iv_pdf.setVisibility(View.GONE);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), (int)(DensityUtil.getScreenWidth()*1.45));
        rl_pdf.setLayoutParams(llParam);
        // After rl_pdf is resized, pdfView is set to fill it.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pdfView.setLayoutParams(rl);

        File file = new File(assetFileName, "qcl.pdf");
        pdfView.fromFile(file)
                .defaultPage(1)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        System.out.println("播放: onTimelineChanged 周期总数 " +  timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        System.out.println("播放: TrackGroupArray  " );
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only two values change anything: 3 calls initPlayVideo, and 4 pauses and resets the
        // button icon, while the rest only print. In ExoPlayer's numbering 3 is the ready state
        // and 4 the ended state, so reaching the end of the video turns the button back to play.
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
                initPlayVideo();
                System.out.println("播放状态: 准备 playing");
                break;
            case 4:
                System.out.println("播放状态: 快速传递");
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

    /**
     * 1.7 初始化播放布局
     */
    private void initPlayVideo() {
        // getDuration is in milliseconds and is cut to whole seconds before formatting, so 95,400
        // ms becomes 95 s; the player views are hidden unless the formatted text is exactly
        // "00:00".
        String s = TimeUtils.secToTime((int) (player.getDuration() / 1000));
        if (!s.equals("00:00")) {
            exo_player.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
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
    @Override
    protected void onPause() {
        super.onPause();
        // the player is only created once the detail data has loaded
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // Clearing the flag ends the poll loop within one sleep; after this, onResume finds
        // playWhenReady false and shows the play icon.
        playFlag = false;
    }

    /**
     * Assumes player is non-null; it is reached from a tap after the null check and from the
     * player's own state callback.
     */
    private void pausePlay() {
        iv_bofang.setBackgroundResource(R.drawable.icon_play_big);
        player.setPlayWhenReady(false);
        playFlag = false;
    }

    /**
     * Each call submits runnable again; if an earlier loop is still running, the new copy waits in
     * the single-thread queue and starts only once that loop ends.
     */
    private void continuePlay() {
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop_big);
        playFlag = true;
        executors.execute(runnable);
    }


    /**
     * Runs on the executor thread and sends an UP_TIME message once per second with the position
     * in whole seconds as arg1, so 61,800 ms becomes 61.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            while (playFlag) {
                // Reading the volatile field once into a local means the null check and
                // getCurrentPosition use the same instance, even if onDestroy clears the field in
                // between.
                SimpleExoPlayer currentPlayer = player;
                if (currentPlayer == null) {
                    break;
                }
                Message msg = new Message();
                msg.what = UP_TIME;
                msg.arg1 = (int) (currentPlayer.getCurrentPosition() / 1000);
                myHandler.sendMessage(msg);
                try {
                    // An interrupt only prints the trace; the loop then checks playFlag again
                    // rather than ending.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    /**
     * Static and holding only a weak reference, so messages still queued after the activity
     * finishes don't keep it reachable; a message whose activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShiDuDetailActivity> mActivity;

        private MyHandler(ShiDuDetailActivity activity) {
            mActivity = new WeakReference<ShiDuDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                ShiDuDetailActivity shiDuDetailActivity = mActivity.get();
                switch (msg.what) {
                    case UP_TIME:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            // The flag is cleared before shutdown so the running loop exits on its next check;
            // shutdown lets that task finish rather than interrupting it.
            playFlag = false;
            executors.shutdown();
            player.stop();
            player.release();
            // Nulling the field makes later taps and the poll loop stop at their null checks.
            player = null;
        }
        // Drops any UP_TIME messages still queued for this activity.
        myHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button icon and playFlag from the player's own playWhenReady.
        if (player != null) {
            if(player.getPlayWhenReady()){
                iv_bofang.setBackgroundResource(R.drawable.icon_stop_big);
                playFlag = true;
            }else {
                iv_bofang.setBackgroundResource(R.drawable.icon_play_big);
                playFlag = false;
            }
        }
    }

    /**
     * An inner class so it can call display and reset pdfRequested on the activity.
     */
    private class DownloadFileCallBack extends FileCallback {

        /**
         * 需要下载的目标文件夹的路径，和文件的名字
         *
         * @param destFileDir  目标文件存储的文件夹路径
         * @param destFileName 目标文件存储的文件名
         */
        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onBefore(BaseRequest request) {

        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            System.out.println("下载完成");
            // The directory is rebuilt from external storage rather than taken from the file
            // argument, and it matches the path given in the click handler.
            String pdfName  = Environment.getExternalStorageDirectory() + "/qidao";
            display(pdfName, false);
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            pdfRequested = false;
        }
    }
}
