/*
 * Playback starts in onPlayerVideo, which stores the list and index in DataContext and then
 * prepares the shared static player GaltaTixBase.mExoPlayer from a local file or a URL.
 * startPalyer then shows the bar and calls onFillView, which draws the current DataContext item
 * and restarts mProgressTask. That task runs on the view's message queue: it calls updateProgress,
 * re-posts itself every PROGRESS_DELAY ms and is removed on detach. The bar never releases the
 * player; it only reads it and toggles playWhenReady, so other screens see the same state.
 */
package com.galtatix.media.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.R;
import com.galtatix.media.comm.DataContext;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.List;

/**
 * Floating bar over the app's one player, GaltaTixBase.mExoPlayer: it plays the items of
 * DataContext, shows the current one with a play/pause button, opens the player screen on a tap,
 * and about once a second reports the playback progress to the screen's ExtVideoListener.
 */
public class VideoBar extends FrameLayout {

    /**
     * Interval between progress ticks in milliseconds; updateProgress also divides player times by
     * 1000, so the bar counts whole seconds.
     */
    private static final long PROGRESS_DELAY = 1000;

    private View mVideoBox;
    private ImageView mCover;
    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mPlay;
    private ProgressBar mProgress;
    private Activity mActivity;
    private String mInit;
    private ExtVideoListener mExtListener;

    /**
     * Self-repeating task: each run reports progress and then posts itself again. Every other post
     * site removes pending copies first, so only one copy is queued at a time.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, PROGRESS_DELAY);
        }
    };

    public VideoBar(Context context) {
        this(context, null);
    }

    public VideoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.widget_video_bar, this, true);
        mVideoBox = findViewById(R.id.video_bar_box);
        mCover = (ImageView) findViewById(R.id.video_bar_cover);
        mTitle = (TextView) findViewById(R.id.video_bar_title);
        mSubtitle = (TextView) findViewById(R.id.video_bar_subtitle);
        mPlay = (ImageView) findViewById(R.id.video_bar_play);
        mProgress = (ProgressBar) findViewById(R.id.video_bar_progress);
        // The bar starts hidden; showVideoBox or startPalyer makes it visible.
        mVideoBox.setVisibility(GONE);

        mVideoBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoActivity();
            }
        });
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GaltaTixBase.mExoPlayer != null) {
                    // Flips playWhenReady to toggle play and pause, then onFillView redraws the
                    // icon to match. Taps do nothing while no player exists.
                    GaltaTixBase.mExoPlayer.setPlayWhenReady(!GaltaTixBase.mExoPlayer.getPlayWhenReady());
                    onFillView();
                }
            }
        });
        findViewById(R.id.video_bar_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GaltaTixBase.mExoPlayer != null) {
                    // Close pauses rather than releasing the player, so the prepared source and
                    // its position are kept.
                    GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
                }
                hideVideoBox();
            }
        });
    }

    /**
     * The screen the bar sits on, and the "init" that the player screen gets when opened from it.
     */
    public void setActivty(Activity activity, String init) {
        // Stored for openVideoActivity, which starts the player screen from this activity when one
        // is set.
        mActivity = activity;
        mInit = init;
    }

    public void setExtListener(ExtVideoListener listener) {
        mExtListener = listener;
    }

    public boolean isPalying() {
        if (GaltaTixBase.mExoPlayer == null) {
            return false;
        }
        int state = GaltaTixBase.mExoPlayer.getPlaybackState();
        // Counts as playing only when playWhenReady is set and the state is neither idle nor
        // ended, so both buffering and ready count. A paused player in the ready state returns
        // false.
        return GaltaTixBase.mExoPlayer.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    public void showVideoBox() {
        mVideoBox.setVisibility(VISIBLE);
    }

    public void hideVideoBox() {
        mVideoBox.setVisibility(GONE);
    }

    /**
     * Makes items the playing list of DataContext and plays the one at index.
     */
    public void onPlayerVideo(List<JSONObject> items, int index) {
        // DataContext is written before playback so that onFillView can later read the item
        // through _GetPlayerItem. index must be valid for items, or items.get throws.
        DataContext._Instance()._SetArray(items);
        DataContext._Instance()._SetIndox(index);
        onPlayerVideo(items.get(index));
    }

    /**
     * Plays item: its downloaded file when there is one, otherwise its video_url.
     */
    public void onPlayerVideo(JSONObject item) {
        // The local path is the "audio" directory from iFileer plus the item's title; a file with
        // exactly that name wins over video_url.
        File file = new File(iFileer.INSTANCE.isFilePath("audio") + item.getString("title"));
        Uri uri = file.exists() ? Uri.fromFile(file) : Uri.parse(item.getString("video_url"));
        // Each call builds a fresh data source and media source, and prepare replaces whatever the
        // shared player held before.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), "galtatix"), new DefaultBandwidthMeter());
        MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
        GaltaTixBase.mExoPlayer.prepare(mediaSource);
        // Playback starts at once, but the icon and text are not updated here; startPalyer or
        // onFillView does that.
        GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
    }

    public void startPalyer() {
        // Precondition: GaltaTixBase.mExoPlayer must be non-null, because nothing here checks it.
        GaltaTixBase.mExoPlayer.setPlayWhenReady(true);
        showVideoBox();
        onFillView();
    }

    public void openVideoActivity() {
        // Falls back to the view's own context when setActivty was never called, in which case the
        // "init" extra is null.
        Context context = mActivity != null ? mActivity : getContext();
        Intent intent = new Intent();
        // The target screen is named by a string, so renaming that class is not caught at compile
        // time.
        intent.setClassName(context, "com.galtatix.media.widget.video.VideoSullActivity");
        intent.putExtra("init", mInit);
        context.startActivity(intent);
    }

    /**
     * Shows the current item and the play state, and restarts the progress reports.
     */
    public void onFillView() {
        List<JSONObject> items = DataContext._Instance()._GetArray();
        // With an empty list, the title, subtitle and cover keep their old values; only the icon
        // and the progress task are refreshed.
        if (!items.isEmpty()) {
            JSONObject item = DataContext._Instance()._GetPlayerItem();
            mTitle.setText(item.getString("title"));
            mSubtitle.setText(item.getString("column_name"));
            Glide.with(getContext()).load(item.getString("cover")).into(mCover);
        }
        // The icon follows playWhenReady alone, not the fuller isPalying check, so an ended player
        // with playWhenReady still set shows pause.
        boolean playing = GaltaTixBase.mExoPlayer != null && GaltaTixBase.mExoPlayer.getPlayWhenReady();
        mPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Remove-then-post makes the first tick run immediately instead of queuing a second copy
        // beside the old one.
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    private void updateProgress() {
        if (GaltaTixBase.mExoPlayer == null) {
            return;
        }
        long duration = GaltaTixBase.mExoPlayer.getDuration();
        // Max and progress are in whole seconds; a duration that is not positive, as before a
        // source is prepared, gives a max of 0. Example: a duration of 95,500 ms and a position of
        // 30,200 ms give max 95 and progress 30.
        mProgress.setMax(duration > 0 ? (int) (duration / 1000) : 0);
        mProgress.setProgress((int) (GaltaTixBase.mExoPlayer.getCurrentPosition() / 1000));
        // All four listener methods run on every tick in this fixed order, _PlayerNext included,
        // with no check of the playback state here.
        if (mExtListener != null) {
            mExtListener._SetMaxProgress();
            mExtListener._UpdateBufferProgress();
            mExtListener._UpdatePlayProgress();
            mExtListener._PlayerNext();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the ticks when the bar returns to a window.
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeating task so a detached bar no longer re-posts itself or calls the
        // listener.
        removeCallbacks(mProgressTask);
    }
}
