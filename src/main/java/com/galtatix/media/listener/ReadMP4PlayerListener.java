/*
 * Toggles playback of one video URI on the player held statically by GaltaTixBase, which every
 * instance shares, and renders it into this item's TextureView. A click flips isPlayer, calls
 * _StartPlayer or _StopPlayer and swaps the status icon. _StartPlayer re-prepares whenever this
 * instance is not the recorded owner: it removes the previous owner's listener, prepares this URI,
 * adds a new listener and binds the texture. The listener hides the cover image the first time the
 * player reports state 3. The one-second interval started on each start has an empty body.
 */
package com.galtatix.media.listener;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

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

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Mp4点击监听.
 */

public class ReadMP4PlayerListener implements View.OnClickListener {
    /**
     * Needed only to build the data source factory and user agent when this URI is prepared.
     */
    private Context isContext;
    private String isUri;
    private ImageView isStatus;
    /**
     * Shown over the texture until this listener's first ready state, then set GONE; nothing here
     * shows it again.
     */
    private ImageView isCover;
    /**
     * Passed to setVideoTextureView, so frames land here only while this instance owns the player.
     */
    private TextureView isTexture;

    /**
     * Per-instance flag flipped by each click; it decides whether the next click pauses or starts.
     */
    private boolean isPlayer = false;
    /**
     * Set on the first start. The URI is prepared, the listener added and the texture bound again
     * only when another instance has taken the shared player since.
     */
    private boolean isAfter = false;
    /**
     * The instance whose source, listener and texture view are currently bound to the shared player.
     */
    private static ReadMP4PlayerListener sOwner;
    /**
     * The event listener this instance added to the shared player, removed when another instance takes it.
     */
    private Mp3VideoListener mListener;

    public ReadMP4PlayerListener(Context iContext, TextureView iTextureView, ImageView iCover, ImageView isStatus, String isUri) {
        this.isContext = iContext;
        this.isStatus = isStatus;
        this.isCover = iCover;
        this.isTexture = iTextureView;
        this.isUri = isUri;
    }

    @Override
    public void onClick(View v) {
        // Toast, call and icon change run together so the icon matches the flag after every click.
        if (isPlayer) {
            iToaster.INSTANCE.showShort("暂停播放");
            _StopPlayer();
            isPlayer = false;
            isStatus.setBackgroundResource(R.mipmap.icon_video_start);
        } else {
            iToaster.INSTANCE.showShort("开始播放");
            _StartPlayer();
            isPlayer = true;
            isStatus.setBackgroundResource(R.mipmap.icon_video_stop);
        }
    }

    /**
     * Receives events from the shared player. _StartPlayer adds one instance each time this item
     * takes the shared player.
     */
    public class Mp3VideoListener implements ExoPlayer.EventListener {
        /**
         * Held per listener object, so a listener created on re-preparing hides the cover again
         * for the new media.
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

        /**
         * Gives no buffering feedback, since this item has no progress bar.
         */
        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only the value 3, ExoPlayer's STATE_READY, touches a view; the other values are only
            // logged.
            switch (playbackState) {
                case 0:
                    iLogger.INSTANCE.e("播放状态: 无 STATE_NONE");
                    break;
                case 1:
                    iLogger.INSTANCE.e("播放状态: 停止的 STATE_STOPPED" + GaltaTixBase.mExoPlayer.getDuration());
                    break;
                case 2:
                    iLogger.INSTANCE.e("播放状态: 暂停 PAUSED" + GaltaTixBase.mExoPlayer.getDuration());
                    break;
                case 3:
                    if (!isSetMax) {
                        isSetMax = true;
                        // Hiding the cover on ready reveals the texture once frames can be shown,
                        // rather than a blank surface while loading.
                        isCover.setVisibility(View.GONE);
                        iLogger.INSTANCE.e("---->设置进度条最大值：" + (int) (GaltaTixBase.mExoPlayer.getDuration() / 1000));
                    }
                    iLogger.INSTANCE.e("播放状态: 准备 playing" + GaltaTixBase.mExoPlayer.getDuration());
                    break;
                case 4:
                    iLogger.INSTANCE.e("播放状态:  STATE_FAST_FORWARDING");
                    break;
                case 5:
                    iLogger.INSTANCE.e("播放状态: 倒回 REWINDING");
                    break;
                case 6:
                    iLogger.INSTANCE.e("播放状态: 缓存完成 playing");
                    break;
                case 7:
                    iLogger.INSTANCE.e("播放状态: 错误 STATE_ERROR");
                    break;
                case 8:
                    iLogger.INSTANCE.e("播放状态: 连接 CONNECTING");
                    break;
                case 9:
                    iLogger.INSTANCE.e("播放状态: 跳到上一个");
                    break;
                case 10:
                    iLogger.INSTANCE.e("播放状态: 跳到下一个");
                    break;
                case 11:
                    iLogger.INSTANCE.e("播放状态: 跳到指定的Item");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            iLogger.INSTANCE.e("onPlayerError");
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

    /**
     * Pauses without releasing, so source, listener and texture stay bound and the owner's next
     * start resumes where it stopped; clearing disposes the interval and keeps the composite
     * reusable.
     */
    public void _StopPlayer() {
        GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
        mDisposable.clear();
    }

    public void _StartPlayer() {
        // The owner check covers the case where this instance's isAfter is still true from an
        // earlier start but another instance has since prepared its own URI; e.g. A starts, B
        // starts, then A starts again: A's flag is true yet sOwner is B, so A re-prepares.
        if (!isAfter || sOwner != this) {
            isAfter = true;
            // The null check covers the first start, when no owner exists yet.
            if (sOwner != null && sOwner.mListener != null) {
                GaltaTixBase.mExoPlayer.removeListener(sOwner.mListener);
            }
            // Recorded before preparing so that the next instance to start sees this one as the
            // owner to evict.
            sOwner = this;
            iLogger.INSTANCE.e(isUri);
            DataSource.Factory dsFactory = new DefaultDataSourceFactory(isContext, Util.getUserAgent(isContext, "GaltaTix"));
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(isUri), dsFactory, new DefaultExtractorsFactory(), null, null);
            // Replaces the shared player's source; playback waits for setPlayWhenReady(true)
            // below.
            GaltaTixBase.mExoPlayer.prepare(videoSource);
            mListener = new Mp3VideoListener();
            GaltaTixBase.mExoPlayer.addListener(mListener);
            // Video output is bound to this listener's texture view right after its event
            // listener is added.
            GaltaTixBase.mExoPlayer.setVideoTextureView(isTexture);
        }
        // A new single-thread executor per start runs the runnable once and is shut down at once;
        // the interval itself ticks on RxJava's computation scheduler.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
        // Called on every start, both after preparing and when resuming.
        GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Holds the interval subscriptions started by this instance; it is cleared only in
     * _StopPlayer.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second until cleared; the consumer does nothing with the tick.
            mDisposable.add(Observable.interval(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                }
            }));
        }
    };
}
