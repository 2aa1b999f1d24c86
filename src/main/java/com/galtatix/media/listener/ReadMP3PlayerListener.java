/*
 * Toggles playback of one audio URI on the player held statically by GaltaTixBase, which every
 * instance shares, and shows position and buffering on a ProgressBar in whole seconds. A click
 * flips isPlayer, calls _StartPlayer or _StopPlayer and swaps the status icon. _StartPlayer
 * prepares the URI only when this instance does not hold the player. Before preparing, it evicts
 * the previous holder's listener and ticker. It then starts a one-second RxJava interval that
 * writes the current position into the bar, while the inner listener sets the bar maximum once on
 * state 3 and updates secondary progress when loading changes.
 */
package com.galtatix.media.listener;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
 * Mp3点击监听.
 */

public class ReadMP3PlayerListener implements View.OnClickListener {
    /**
     * Used only to build the data source factory and user agent when the URI is prepared.
     */
    private Context isContext;
    /**
     * Parsed with Uri.parse on each prepare; it is not checked for null or emptiness here.
     */
    private String isUri;
    /**
     * Its background shows the start icon while paused and the stop icon while playing.
     */
    private ImageView isStatus;
    /**
     * Max, progress and secondary progress all hold seconds, taken from milliseconds divided by
     * 1000.
     */
    private ProgressBar isProgress;

    /**
     * Per-instance play flag flipped by each click; it decides whether the next click pauses or
     * starts.
     */
    private boolean isPlayer = false;
    /**
     * Set on the first start, so the URI is prepared and the event listener added again only when
     * another instance has taken the shared player since. Other starts just resume.
     */
    private boolean isAfter = false;
    /**
     * The instance whose URI the shared player holds now, and the event listener it added.
     */
    private static ReadMP3PlayerListener sActive;
    /**
     * Kept so that the next instance taking the shared player can remove exactly this listener.
     */
    private Mp3VideoListener mListener;

    public ReadMP3PlayerListener(Context iContext, ImageView isStatus, ProgressBar iProgress, String isUri) {
        this.isContext = iContext;
        this.isStatus = isStatus;
        this.isProgress = iProgress;
        this.isUri = isUri;
    }

    @Override
    public void onClick(View v) {
        // The toast, the call and the icon change run together, so after every click the icon
        // matches the flag.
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
         * Held per listener object, so a fresh listener created on re-preparing sets the bar
         * maximum again for the new media.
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
            // The buffered position in milliseconds becomes seconds, e.g. 42,750 ms gives 42,
            // matching the units used by setMax.
            isProgress.setSecondaryProgress((int) (GaltaTixBase.mExoPlayer.getBufferedPosition() / 1000));
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only the value 3, ExoPlayer's STATE_READY, when the duration is known, changes a
            // view; the other values are only logged.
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
                        iLogger.INSTANCE.e("---->设置进度条最大值：" + (int) (GaltaTixBase.mExoPlayer.getDuration() / 1000));
                        // E.g. a duration of 215,400 ms gives a maximum of 215, so position values
                        // in seconds fill the bar at the end.
                        isProgress.setMax((int) (GaltaTixBase.mExoPlayer.getDuration() / 1000));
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
     * Pauses rather than releases, so the prepared source and listener stay bound and the next
     * start resumes from the same position; clearing disposes the ticking interval yet leaves the
     * composite usable for the next start.
     */
    public void _StopPlayer() {
        GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
        mDisposable.clear();
    }

    public void _StartPlayer() {
        if (!isAfter) {
            isAfter = true;
            // On eviction the previous holder loses its flag, so its next start re-prepares its
            // own URI; its ticker also stops writing into its bar, and its listener stops
            // receiving events for this media.
            if (sActive != null && sActive != this) {
                sActive.isAfter = false;
                sActive.mDisposable.clear();
                GaltaTixBase.mExoPlayer.removeListener(sActive.mListener);
            }
            // Recorded before preparing so that a later start of another instance finds this one
            // to evict.
            sActive = this;
            iLogger.INSTANCE.e(isUri);
            DataSource.Factory dsFactory = new DefaultDataSourceFactory(isContext, Util.getUserAgent(isContext, "GaltaTix"));
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(isUri), dsFactory, new DefaultExtractorsFactory(), null, null);
            // Preparing replaces whatever source the shared player held; playback begins only with
            // setPlayWhenReady(true) below.
            GaltaTixBase.mExoPlayer.prepare(videoSource);
            // A new listener each time, so its isSetMax starts false for the newly prepared media.
            mListener = new Mp3VideoListener();
            GaltaTixBase.mExoPlayer.addListener(mListener);
        }
        // A fresh single-thread executor runs the runnable once, and shutdown lets its thread end
        // afterwards, since the interval itself ticks on RxJava's computation scheduler.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
        // Runs on every start, both after preparing and when resuming a paused source.
        GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Holds this instance's ticking subscriptions; it is cleared on stop and when another instance
     * takes the player.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    // Updates the progress bar with the playback position once per second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mDisposable.add(Observable.interval(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    // Written every second until cleared, as the current position in ms divided by
                    // 1000, e.g. 61,900 ms gives 61.
                    isProgress.setProgress((int) (GaltaTixBase.mExoPlayer.getCurrentPosition() / 1000));
                }
            }));
        }
    };
}
