/*
 * Ties an MP3 track and a downloaded PDF to one play/pause button. The constructor starts the PDF
 * download, and onFinish stores the file. The first start click after that loads the file into the
 * PDFView. Each click flips isPlayer, swaps the status icon and calls _StartPlayer or _StopPlayer
 * on the single player held in GaltaTixBase.mExoPlayer. Instances share that player through the
 * static sActive: an instance that starts without owning it removes the previous owner's listener
 * and ticker, then prepares its own source. The inner Mp3VideoListener hides the cover when
 * playback first reports state 3 and resets the button on a player error.
 */
package com.galtatix.media.listener;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.request.download.DownloadListener;
import com.galtatix.media.request.download.DownloadUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Toggles MP3 playback on the shared GaltaTixBase.mExoPlayer and shows the PDF once it is downloaded.
 * The PDF download starts as soon as this listener is constructed, not on the first click.
 */
public class ReadPDFPlayerListener implements View.OnClickListener {
    /**
     * isContext builds the audio data source factory and the PDF scroll handle.
     */
    private Context isContext;
    /**
     * isStatus shows the start or stop icon for the next click. isCover is hidden once the
     * listener sees state 3.
     */
    private ImageView isStatus, isCover;
    private PDFView isPdfView;
    /**
     * isAfter makes the player setup in _StartPlayer run on the first start, and again only after
     * another instance has taken the shared player. isPlayer is true while audio is playing, and
     * the next click then pauses.
     */
    private boolean isAfter = false, isPlayer = false; // 安全开关  判断第一次
    /**
     * The instance whose source, event listener and ticker are on the shared player now, and the
     * event listener it added.
     */
    private static ReadPDFPlayerListener sActive;
    private Mp3VideoListener mListener;
    private String isPdfUri, isMp3Uri;
    /**
     * isFile stays null until the download's onFinish runs. onClick checks it before loading, so a
     * start click before then plays audio without showing the PDF.
     */
    private File isFile;
    /**
     * Set only when the file is handed to the PDFView and never cleared, so the document loads at
     * most once per instance.
     */
    private boolean isPdfLoaded = false;

    public ReadPDFPlayerListener(Context context, PDFView pdfview, ImageView cover, ImageView status, String pdfUri, String mp3Uri) {
        this.isContext = context;
        this.isStatus = status;
        this.isCover = cover;
        this.isPdfView = pdfview;
        this.isPdfUri = pdfUri;
        this.isMp3Uri = mp3Uri;

        /** 下载进度    ###  开始下载 */
        DownloadUtil isDownloadUtil = new DownloadUtil();
        // downloadFile gets the pdfUri argument as given. Its callbacks report the start, progress
        // as currentLength, the finish with the saved path and File, or a failure with a message.
        isDownloadUtil.downloadFile(pdfUri, new DownloadListener() {
            @Override
            public void onStart() {
                iLogger.INSTANCE.e("onStart");
            }

            @Override
            public void onProgress(int currentLength) {
                iLogger.INSTANCE.e("onProgress" + currentLength);
            }

            @Override
            public void onFinish(String path, File file) {
                iLogger.INSTANCE.e("onFinish" + path);

                isFile = file;

                // The helper thread makes its own Looper and sends one message to a Handler bound
                // to it. The handler quits that Looper on receipt, so loop() returns and the
                // thread ends after that single message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 子线程中没有默认的 Looper，需要先初始化
                        Looper.prepare();

                        Message isMessage = new Message();
                        Bundle isBundle = new Bundle();

                        // The no-argument Handler binds to the calling thread's Looper, so it only
                        // works after the Looper.prepare call above; without that call the
                        // constructor throws.
                        Handler isHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Looper.myLooper().quit();
                            }
                        };

                        isBundle.putString("msg", "你好！！！");
                        isMessage.setData(isBundle);

                        isHandler.sendMessage(isMessage);

                        // 开启looper loop 方法 即可接收message 并进行后续操作
                        Looper.loop();
                    }
                }).start();
            }

            @Override
            public void onFailure(String erroInfo) {
                iLogger.INSTANCE.e("onFailure" + erroInfo);
                // Posting through the main looper puts the toast on the UI thread, whatever thread
                // calls onFailure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        iToaster.INSTANCE.showShort("PDF 下载失败");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click takes one of two branches, and the toast, player call, flag and icon change
        // together, so the icon shows the action the next click will take.
        if (isPlayer) {
            iToaster.INSTANCE.showShort("暂停播放");

            _StopPlayer();

            isPlayer = false;
            isStatus.setBackgroundResource(R.mipmap.icon_video_start);

        } else {
            iToaster.INSTANCE.showShort("开始播放");

            // MP3 播放音频
            _StartPlayer();

            // isPlayer turns true as soon as playback is requested, before the player reports any
            // state. onPlayerError sets it back if playback fails.
            isPlayer = true;
            isStatus.setBackgroundResource(R.mipmap.icon_video_stop);

            // PDF 尚未下载完成时不加载
            if (isFile != null && !isPdfLoaded) {
                isPdfLoaded = true;
                // This runs on the first start click once the file exists. Later clicks keep the
                // loaded view and its page.
                isPdfView.fromUri(Uri.fromFile(isFile))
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

                            }
                        })
                        .scrollHandle(new DefaultScrollHandle(isContext))
                        .spacing(10)
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable t) {

                            }
                        })
                        .load();
            }
        }
    }

    /**
     * Pausing keeps the prepared source and its position, so the next _StartPlayer on the same
     * owner resumes rather than restarting. clear() disposes every ticker subscription this
     * instance has added.
     */
    public void _StopPlayer() {
        GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
        mDisposable.clear();
    }

    public void _StartPlayer() {
        // Prepare and addListener run on the first start, and again only when another instance
        // has taken the shared player since; that one's listener and ticker are dropped then.
        if (!isAfter) {
            isAfter = true;
            // Example: A starts, then B starts. B finds sActive == A, resets A.isAfter, disposes
            // A's tickers, removes A's listener and takes sActive. If A is then clicked to start,
            // its isAfter is false, so it prepares its own URI again and removes B's listener in
            // the same way.
            if (sActive != null && sActive != this) {
                sActive.isAfter = false;
                sActive.mDisposable.clear();
                GaltaTixBase.mExoPlayer.removeListener(sActive.mListener);
            }
            sActive = this;

            iLogger.INSTANCE.e(isMp3Uri);

            // 这是准备MP3 播放数据
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(isContext, Util.getUserAgent(isContext, "GaltaTix"));
            // The two null arguments pass no event handler or listener, so the source reports no
            // events of its own here.
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(isMp3Uri), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // prepare replaces whatever source the shared player held, which is why it runs only
            // when this instance takes ownership.
            GaltaTixBase.mExoPlayer.prepare(videoSource);

            mListener = new Mp3VideoListener();
            GaltaTixBase.mExoPlayer.addListener(mListener);
        }

        // Each start builds a new single-thread executor that runs the ticker setup once and then
        // shuts down. The interval keeps ticking on RxJava's computation scheduler until
        // _StopPlayer clears it.
        ExecutorService isExecutors = Executors.newSingleThreadExecutor();
        isExecutors.execute(runnable);
        isExecutors.shutdown();

        GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Non-static inner class, so its callbacks reach this instance's isCover, isStatus, isPlayer
     * and _StopPlayer directly.
     */
    public class Mp3VideoListener implements ExoPlayer.EventListener {

        /**
         * Kept per listener object. A new listener is made each time _StartPlayer redoes setup, so
         * the check starts over after the instance takes the player again.
         */
        private boolean isSetMax = false;

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            iLogger.INSTANCE.e("onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            iLogger.INSTANCE.e("onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Each case logs a fixed label. Only case 3 also hides the cover, the first time it
            // arrives for this listener. Values outside 0 to 11 match no case and do nothing.
            switch (playbackState) {
                case 0: {
                    iLogger.INSTANCE.e("播放状态: 无 STATE_NONE");
                }
                break;
                case 1: {
                    iLogger.INSTANCE.e("播放状态: 停止的 STATE_STOPPED" + GaltaTixBase.mExoPlayer.getDuration());
                }
                break;
                case 2: {
                    iLogger.INSTANCE.e("播放状态: 暂停 PAUSED" + GaltaTixBase.mExoPlayer.getDuration());
                }
                break;
                case 3: {
                    if (!isSetMax) {
                        isSetMax = true;

                        isCover.setVisibility(View.GONE);

                        // getDuration is in milliseconds, so 185000 is logged as 185.
                        iLogger.INSTANCE.e("---->设置进度条最大值：" + (int) (GaltaTixBase.mExoPlayer.getDuration() / 1000L));
                    }

                    iLogger.INSTANCE.e("播放状态: 准备 playing" + GaltaTixBase.mExoPlayer.getDuration());
                }
                break;
                case 4: {
                    iLogger.INSTANCE.e("播放状态:  STATE_FAST_FORWARDING");
                }
                break;
                case 5: {
                    iLogger.INSTANCE.e("播放状态: 倒回 REWINDING");
                }
                break;
                case 6: {
                    iLogger.INSTANCE.e("播放状态: 缓存完成 playing");
                }
                break;
                case 7: {
                    iLogger.INSTANCE.e("播放状态: 错误 STATE_ERROR");
                }
                break;
                case 8: {
                    iLogger.INSTANCE.e("播放状态: 连接 CONNECTING");
                }
                break;
                case 9: {
                    iLogger.INSTANCE.e("播放状态: 跳到上一个");
                }
                break;
                case 10: {
                    iLogger.INSTANCE.e("播放状态: 跳到下一个");
                }
                break;
                case 11: {
                    iLogger.INSTANCE.e("播放状态: 跳到指定的Item");
                }
                break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            iLogger.INSTANCE.e("onPlayerError");
            // Puts this instance back in the stopped look, so the next click starts again. isAfter
            // stays true, so that start calls setPlayWhenReady on the source already prepared
            // instead of preparing it anew.
            _StopPlayer();
            isPlayer = false;
            isStatus.setBackgroundResource(R.mipmap.icon_video_start);
            iToaster.INSTANCE.showShort("播放失败");
        }

        @Override
        public void onPositionDiscontinuity() {
            iLogger.INSTANCE.e("onPositionDiscontinuity");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            iLogger.INSTANCE.e("onPlaybackParametersChanged");
        }
    }

    // ####### 视频播放的 进度计时器
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Field initializers run before the constructor body, so mDisposable and runnable exist before
     * any click. Every _StartPlayer call reuses this Runnable, and each run adds one more interval
     * subscription to mDisposable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每秒触发一次的计时器，暂停时清除
            mDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {

                        }
                    })
            );
        }
    };

}
