// Stand-in for ExoPlayer 2's SimpleExoPlayer: keeps the player's state (source, play/pause, position on the clock, duration, speed) and tells the listeners on the main thread; it decodes and renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Runnable mEnd = this::onEnded;
    private MediaSource mSource;
    private Object mVideoView;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;
    private long mDurationMs;   // 0 while not known
    private long mPositionMs;   // the position at mClockMs
    private long mClockMs;
    private PlaybackParameters mParameters = new PlaybackParameters(1f, 1f);
    private int mPrepareCount;

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    /** Buffering at once; ready on the main thread once the duration has been read from the source's metadata. */
    public synchronized void prepare(MediaSource source) {
        foldClock();
        mSource = source;
        mPositionMs = 0;
        mDurationMs = 0;
        final int prepareId = ++mPrepareCount;
        setState(STATE_BUFFERING);
        tell(l -> l.onLoadingChanged(true));
        final Uri uri = source.getUri();
        // The duration comes from MediaMetadataRetriever on a new thread, not from ExoPlayer's
        // extractors; an unreadable source gets duration 0 and still reaches READY, with no
        // onPlayerError.
        new Thread(() -> {
            final long duration = readDuration(uri);
            mHandler.post(() -> onPrepared(prepareId, duration));
        }).start();
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) {
            return;
        }
        foldClock();
        mPlayWhenReady = playWhenReady;
        final int state = mState;
        tell(l -> l.onPlayerStateChanged(playWhenReady, state));
        scheduleEnd();
    }

    public synchronized boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public synchronized int getPlaybackState() {
        return mState;
    }

    public synchronized long getDuration() {
        return mDurationMs;
    }

    public synchronized long getCurrentPosition() {
        foldClock();
        return mPositionMs;
    }

    public synchronized long getBufferedPosition() {
        return mDurationMs > 0 ? mDurationMs : getCurrentPosition();
    }

    public synchronized void seekTo(long positionMs) {
        foldClock();
        mPositionMs = clamp(positionMs);
        tell(EventListener::onPositionDiscontinuity);
        if (mState == STATE_ENDED && (mDurationMs == 0 || mPositionMs < mDurationMs)) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    public synchronized void setPlaybackParameters(PlaybackParameters parameters) {
        foldClock();
        mParameters = parameters;
        tell(l -> l.onPlaybackParametersChanged(parameters));
        scheduleEnd();
    }

    /**
     * The view is only kept; unlike ExoPlayer, no frames are ever drawn to it or to a SurfaceView.
     */
    public synchronized void setVideoTextureView(TextureView textureView) {
        mVideoView = textureView;
    }

    public synchronized void clearVideoTextureView(TextureView textureView) {
        if (mVideoView == textureView) {
            mVideoView = null;
        }
    }

    public synchronized void setVideoSurfaceView(SurfaceView surfaceView) {
        mVideoView = surfaceView;
    }

    public synchronized void stop() {
        foldClock();
        mPrepareCount++;
        if (mState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public synchronized void release() {
        stop();
        mListeners.clear();
        mSource = null;
        mVideoView = null;
    }

    private synchronized void onPrepared(int prepareId, long durationMs) {
        if (prepareId != mPrepareCount) {
            return;
        }
        mDurationMs = durationMs;
        final Timeline timeline = new Timeline(durationMs);
        tell(l -> l.onTimelineChanged(timeline, null));
        tell(l -> l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray()));
        tell(l -> l.onLoadingChanged(false));
        foldClock();
        setState(STATE_READY);
    }

    private synchronized void onEnded() {
        if (isRunning()) {
            foldClock();
            mPositionMs = mDurationMs;
            setState(STATE_ENDED);
        }
    }

    private void setState(int state) {
        mState = state;
        final boolean playWhenReady = mPlayWhenReady;
        tell(l -> l.onPlayerStateChanged(playWhenReady, state));
        scheduleEnd();
    }

    private boolean isRunning() {
        return mState == STATE_READY && mPlayWhenReady;
    }

    /** Moves the position on by the time played since the last call. */
    private void foldClock() {
        // The position comes from elapsed clock time times speed, not from decoded media, so it
        // advances even when nothing could play.
        long now = SystemClock.elapsedRealtime();
        if (isRunning()) {
            mPositionMs = clamp(mPositionMs + (long) ((now - mClockMs) * mParameters.speed));
        }
        mClockMs = now;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        // With the duration unknown (0), playback never reaches ENDED in this stub.
        if (isRunning() && mDurationMs > 0) {
            mHandler.postDelayed(mEnd, (long) ((mDurationMs - mPositionMs) / mParameters.speed));
        }
    }

    private long clamp(long positionMs) {
        positionMs = Math.max(0, positionMs);
        return mDurationMs > 0 ? Math.min(positionMs, mDurationMs) : positionMs;
    }

    private void tell(final Consumer<EventListener> event) {
        mHandler.post(() -> {
            for (EventListener listener : mListeners) {
                event.accept(listener);
            }
        });
    }

    /** The duration in the source's metadata, 0 when it can't be read. */
    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(mContext, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception | LinkageError e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception | LinkageError ignored) {
            }
        }
    }
}
