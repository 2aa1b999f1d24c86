/*
 * Shows downloaded and downloading lists as two switchable fragments, plus a small player panel
 * for a chosen download. A HasBoFangEvent fills listFreeZone, copies it into PlayerCache as
 * MediaBeans, reuses or rebuilds the ExoPlayer stored under the key "url,id", and starts playback.
 * PlayerCache keeps the player, play key, position and play flag beyond this activity, so onResume
 * can pick up a player from an earlier visit. While playing, a single background thread reads the
 * player position once a second and posts it through MyHandler to the time label, until playFlag
 * turns false. When a track ends, playback moves to the next list entry if there is one.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.download.domain.MyBusinessInfLocal;
import com.galtatix.media.event.HasBoFangEvent;
import com.galtatix.media.frg.DowningFrg;
import com.galtatix.media.frg.HasDownLoadFrg;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the player's EventListener: initVideo registers it with addListener, so each new player
 * reports its state changes to onPlayerStateChanged.
 */
public class DownLoadedActivity2 extends BaseActivity implements ExoPlayer.EventListener {

    /**
     * Built in initVideo and reused by setVideoPath when the next track is loaded after one ends.
     */
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * Volatile because the polling runnable reads it on the executor thread while the main thread
     * replaces it in initVideo and onResume.
     */
    private volatile SimpleExoPlayer player;
    /**
     * The polling loop in runnable runs while this is true. It is loaded from PlayerCache in
     * onResume and onDestroy, set by continuePlay and pausePlay, and cleared in onPause.
     */
    private volatile boolean playFlag = false;
    /**
     * The what code of the progress messages the runnable sends and MyHandler handles.
     */
    private static final int UP_TIME = 0;
    /**
     * One worker thread, so runnables queued by repeated continuePlay calls run one after another,
     * never at the same time.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper, where touching views is allowed.
     */
    private final MyHandler myHandler = new MyHandler(this);

    SurfaceView textureView;
    String video_url;
    /**
     * Second half of the "url,id" key under which PlayerCache stores the player.
     */
    int id;
    /**
     * Static, so all instances share it; it indexes listFreeZone and is mirrored into
     * PlayerCache.setPosition.
     */
    private static int position;
    /**
     * Items the player can step through; onEvent resets it to the single tapped item.
     */
    private List<MyBusinessInfLocal> listFreeZone = new ArrayList<>();
    /***FragmentManager**/
    FragmentManager fragmentManager;
    /**
     * Intent extra that picks the first tab: 0 or absent shows the downloaded list, any other
     * value the downloading list.
     */
    public static final String DOWNLOAD_TYPE = "download_type";
    private HasDownLoadFrg hasDownLoadFrg;
    private DowningFrg downingFrg;
    SimpleExoPlayerView exo_player;
    RelativeLayout rl_doenloaded;
    RelativeLayout rl_dowloading;
    RelativeLayout rl_play;
    RelativeLayout rlDelete;
    RelativeLayout navigation_left;
    TextView tv_dowloading;
    TextView tv_downloaded;
    View view_downloaded;
    TextView tvCancel;
    View view_dowloading;
    ImageView iv_small_image;
    ImageView iv_bofang;
    TextView tv_title;
    TextView tv_video_time;
    LinearLayout ll_big;
    private int downLoadType;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_downloaded;
    }

    @Override
    protected void initData() {
        // Needed for onEvent to receive HasBoFangEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must be read before initview, which uses it to choose the first fragment and tab
        // highlight.
        downLoadType = getIntent().getIntExtra(DOWNLOAD_TYPE, 0);
        fragmentManager = getSupportFragmentManager();//用来管理Fragment
        initview();
        // Hides the player panel and clears PlayerCache play data; it is only shown while paused,
        // see pausePlay.
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_play.setVisibility(View.GONE);
                PlayerCache.getInstance().clearPlayData();
            }
        });
        iv_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's playWhenReady, so the player must already be set by
                // onEvent or onResume before this button can work.
                if (player.getPlayWhenReady()) {
                    pausePlay();
                } else {
                    continuePlay();
                }
            }
        });
    }

    private void initview() {
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        textureView = (SurfaceView) findViewById(R.id.texture_view);
        ll_big = (LinearLayout) findViewById(R.id.ll_big);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        iv_small_image = (ImageView) findViewById(R.id.iv_small_image);
        rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
        tv_dowloading = (TextView) findViewById(R.id.tv_dowloading);
        view_dowloading = findViewById(R.id.view_dowloading);
        rl_dowloading = (RelativeLayout) findViewById(R.id.rl_dowloading);
        rl_doenloaded = (RelativeLayout) findViewById(R.id.rl_doenloaded);
        tv_downloaded = (TextView) findViewById(R.id.tv_downloaded);
        view_downloaded = findViewById(R.id.view_downloaded);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same "update_receiver" broadcast with type 1 as switching to the
                // downloading tab, then brings back the back arrow in place of Cancel.
                Intent intent = new Intent("update_receiver");
                intent.putExtra("type", 1);
                sendBroadcast(intent);
                navigation_left.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
            }
        });

        // Shows the fragment for the requested tab, then colours its title and shows its
        // underline; any non-zero type counts as the downloading tab.
        initFrg(downLoadType);
        if (downLoadType == 0) {
            view_downloaded.setVisibility(View.VISIBLE);
            tv_downloaded.setTextColor(getResources().getColor(R.color.common_blue_color));
            view_downloaded.setBackgroundResource(R.color.common_blue_color);
            tv_dowloading.setTextColor(getResources().getColor(R.color.common_init_color));
            view_dowloading.setVisibility(View.GONE);
        } else {
            tv_downloaded.setTextColor(getResources().getColor(R.color.common_init_color));
            view_downloaded.setVisibility(View.GONE);
            tv_dowloading.setTextColor(getResources().getColor(R.color.common_blue_color));
            view_dowloading.setVisibility(View.VISIBLE);
            view_dowloading.setBackgroundResource(R.color.common_blue_color);
        }
        rl_doenloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFrg(0);
                view_downloaded.setVisibility(View.VISIBLE);
                tv_downloaded.setTextColor(getResources().getColor(R.color.common_blue_color));
                view_downloaded.setBackgroundResource(R.color.common_blue_color);
                tv_dowloading.setTextColor(getResources().getColor(R.color.common_init_color));
                view_dowloading.setVisibility(View.GONE);
            }
        });
        rl_dowloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFrg(1);
                tv_downloaded.setTextColor(getResources().getColor(R.color.common_init_color));
                view_downloaded.setVisibility(View.GONE);
                tv_dowloading.setTextColor(getResources().getColor(R.color.common_blue_color));
                view_dowloading.setVisibility(View.VISIBLE);
                view_dowloading.setBackgroundResource(R.color.common_blue_color);
                Intent intent = new Intent("update_receiver");
                intent.putExtra("type", 1);
                sendBroadcast(intent);
                navigation_left.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Creates each fragment lazily the first time it is chosen and adds it to milkContain; later
     * choices only show it. Everything is hidden first in the same transaction, so a value other
     * than 0 or 1 leaves both hidden.
     */
    private void initFrg(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启一个事务
        hideAllFrg(transaction);
        //让当前位置应该显示的Fragment显示出来
        switch (position) {
            case 0:
                if (hasDownLoadFrg == null) {
                    hasDownLoadFrg = new HasDownLoadFrg();
                    transaction.add(R.id.milkContain, hasDownLoadFrg);
                } else {
                    transaction.show(hasDownLoadFrg);
                }
                // Set again each time tab 0 is shown; the fragment asks to show Cancel (back arrow
                // hidden) or the back arrow (Cancel hidden).
                hasDownLoadFrg.setShowCancelInterface(new HasDownLoadFrg.showCancelInterface() {
                    @Override
                    public void showCancel(boolean isShowCancel) {
                        if (isShowCancel) {
                            navigation_left.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.VISIBLE);
                        } else {
                            navigation_left.setVisibility(View.VISIBLE);
                            tvCancel.setVisibility(View.GONE);
                        }

                    }
                });
                break;
            case 1:
                if (downingFrg == null) {
                    downingFrg = new DowningFrg();
                    transaction.add(R.id.milkContain, downingFrg);
                } else {
                    transaction.show(downingFrg);
                }
                break;
        }
        transaction.commit();//一定要提交
    }

    //隐藏所有的Fragment
    private void hideAllFrg(FragmentTransaction transaction) {
        // Fragments not yet created are skipped, so this works before either tab has been opened.
        if (hasDownLoadFrg != null) {
            transaction.hide(hasDownLoadFrg);
        }
        if (downingFrg != null) {
            transaction.hide(downingFrg);
        }

    }

    /**
     * 返回的事件，根据点击的item赋值
     * 构建集合，目的是下一个，上一个
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HasBoFangEvent event) {
        // Indexes the list with the static position, which onPlayerStateChanged resets to 0 after
        // the last track.
        MyBusinessInfLocal myBusinessInfLocal = event.myBusinessInfLocal;
        rl_play.setVisibility(View.VISIBLE);
        listFreeZone.clear();//先清数据，在加入数据
        listFreeZone.add(myBusinessInfLocal);
        // Copies the list into PlayerCache before its position is set, so initPlayVideo and
        // MyHandler read the matching column name.
        cacheVideoList();
        video_url = listFreeZone.get(position).getUrl();
        id = listFreeZone.get(position).getId();
        PlayerCache.getInstance().setPosition(position);
        PlayerCache.getInstance().setPlayFlag(true);
        // Runs while PlayerCache still holds the previous play key, so the player stored under it
        // can be released before the new key is set below.
        removeVideoAndInitVideo();
        // 加载完整的的配置，封面，标题
        Glide.with(getApplicationContext()).load(listFreeZone.get(position).getCover())
                .placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
        tv_title.setText(listFreeZone.get(position).getTitle());
        PlayerCache.getInstance().setPlaykey(video_url + "," + id);
        // Stores the current player under the new key and starts the progress loop.
        continuePlay();
    }

    /**
     * Copies each local item into a MediaBean in the same order, so PlayerCache indexes match
     * listFreeZone indexes.
     */
    private void cacheVideoList() {
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < listFreeZone.size(); i++) {
            MediaBean bean = new MediaBean();
            bean.setMediaid(listFreeZone.get(i).getMedia_id());
            bean.setPdf_url(listFreeZone.get(i).getPdf_url());
            bean.setCover(listFreeZone.get(i).getCover());
            bean.setPeriod(listFreeZone.get(i).getPeriod());
            bean.setTitle(listFreeZone.get(i).getTitle());
            bean.setVideo_time(listFreeZone.get(i).getVideo_time());
            bean.setVideo_url(listFreeZone.get(i).getUrl());
            bean.setType(listFreeZone.get(i).getType());
            bean.setCollect(listFreeZone.get(i).getCollect());
            bean.setIs_favorite(listFreeZone.get(i).getIs_favorite());
            bean.setColumn_name(listFreeZone.get(i).getColumn_name());
            bean.setShare_url(listFreeZone.get(i).getShare_url());
            list.add(bean);
        }
        PlayerCache.getInstance().putAll(list);
    }

    /**
     * 缓存里没有当前视频时，释放旧的播放器并重新初始化
     */
    private void removeVideoAndInitVideo() {
        // Example: if "a.mp4,3" is playing and the event picks "b.mp4,5", that key is not cached,
        // so the player stored under "a.mp4,3" is stopped, released and removed, then initVideo
        // builds a new one. If the key is already cached, the current player is kept.
        boolean isContainsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + id);
        if (!isContainsUrl) {
            String playkey = PlayerCache.getInstance().getPlaykey();
            // 播放的视频在缓存里不等于正在初始化的视频，删除播放器
            if (!TextUtils.isEmpty(playkey)) {
                SimpleExoPlayer simpleExoPlayer = PlayerCache.getInstance().get(playkey);
                //从全局播放器缓存获取player
                System.out.println("simpleExoPlayer====" + simpleExoPlayer);
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.stop();
                    simpleExoPlayer.release();
                    PlayerCache.getInstance().remove(playkey);
                }
            }
            initVideo();
        }
    }

    //暂停播放
    private void pausePlay() {
        // The delete button is only visible while paused; clearing both flags ends the polling
        // loop after its current one-second sleep.
        rlDelete.setVisibility(View.VISIBLE);
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        player.setPlayWhenReady(false);
        PlayerCache.getInstance().setPlayFlag(false);
        playFlag = false;
    }

    //继续播放
    private void continuePlay() {
        // Stores the player under the current key so removeVideoAndInitVideo and onResume can find
        // it later. playFlag is set before the runnable is queued, so its loop condition holds
        // when it starts.
        rlDelete.setVisibility(View.GONE);
        PlayerCache.getInstance().put(video_url + "," + id, player);
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        PlayerCache.getInstance().setPlayFlag(true);
        playFlag = true;
        executors.execute(runnable);
    }

    // 初始化播放器
    private void initVideo() {
        System.out.println("listFreeZone====" + listFreeZone.size());
        // 1. 创建一个默认的 TrackSelector
        // 2. 创建ExoPlayer的实例
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactor =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactor);
        LoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        // 3. 准备播放视频
        // Measures bandwidth during playback. Can be null if not required.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "galtatix"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        if (listFreeZone != null && listFreeZone.size() > 0) {
            // Reloads the URL from the list at the shared position, so the prepared source follows
            // position rather than any earlier video_url.
            video_url = listFreeZone.get(position).getUrl();
            setVideoPath(dataSourceFactory, extractorsFactory);
            if (listFreeZone.get(position).getType() == 2) {
                player.setVideoSurfaceView(textureView);
            }

        }
        // 监听player
        player.addListener(this);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        System.out.println("播放: onTimelineChanged 周期总数 " + timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        System.out.println("播放: TrackGroupArray  ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * In ExoPlayer 2, state 3 is STATE_READY, when the duration is known and the time label can be
     * filled, and 4 is STATE_ENDED. Other values are only logged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        /**
         * @param playWhenReady 准备播放的时候
         * @param playbackState 播放的各种状态
         */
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
                System.out.println("onPlayerStateChangedinitPlayVideo");
                initPlayVideo();
                System.out.println("onPlayerStateChanged播放状态: 准备 playing");
                break;
            case 4:
                // 播放结束，切换到下一个
                System.out.println("onPlayerStateChanged播放状态: 快速传递");
                System.out.println("position====" + position);
                // Example: with 3 items, position 0 gives 1 < 3, so playback moves to item 1; at
                // position 2, 3 < 3 fails, so position goes back to 0 and a "finished" toast is
                // shown.
                if (position + 1 < listFreeZone.size() && position + 1 >= 0) {
                    Intent intents = new Intent();
                    // Broadcasts "com.galtatix.media.next" so other screens can follow the move to
                    // the next item.
                    intents.setAction("com.galtatix.media.next");
                    sendBroadcast(intents);
                    position++;
                    video_url = listFreeZone.get(position).getUrl();
                    PlayerCache.getInstance().setPosition(position);
                    tv_title.setText(listFreeZone.get(position).getTitle());
                    // Pauses the finished player and clears the flags, so the old polling loop
                    // stops before a new one is started by continuePlay below.
                    pausePlay();
                    textureView.setZOrderMediaOverlay(true);
                    // Files ending in ".mp4" get a visible, opaque surface placed over the window;
                    // other files hide the surface with a transparent format.
                    if (listFreeZone.get(position).getUrl().endsWith(".mp4")) {
                        textureView.setVisibility(View.VISIBLE);
                        textureView.getHolder().setFormat(PixelFormat.OPAQUE);
                    } else {
                        textureView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                        textureView.setVisibility(View.GONE);
                    }

                    //切换视频和取到播放器
                    video_url = listFreeZone.get(position).getUrl();
                    // 加载下一个的配置，封面，标题
                    Glide.with(getApplicationContext()).load(listFreeZone.get(position).getCover())
                            .placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                    tv_title.setText(listFreeZone.get(position).getTitle());
                    // setVideoPath prepares the current player with the new URL; initVideo then
                    // builds and prepares a new player, and continuePlay stores that one in
                    // PlayerCache and plays it.
                    setVideoPath(dataSourceFactory, extractorsFactory);
                    initVideo();
                    continuePlay();
                } else {
                    position = 0;
                    Toast.makeText(getApplicationContext(), "播放完毕", Toast.LENGTH_LONG).show();
                }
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
     * Builds an ExtractorMediaSource for the current video_url with no event handler or listener,
     * and prepares the current player with it.
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }

    private void initPlayVideo() {
        // getDuration is in milliseconds; for example 125000 becomes 125 seconds before
        // formatting. Nothing is shown while the formatted duration is "00:00".
        if (player != null && !TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
            System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
            int currentpostion = PlayerCache.getInstance().getPosition();
            if (list != null && list.size() > 0) {
                // Shows the duration followed by the column name of the cached item at
                // PlayerCache's position.
                tv_video_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)) + "  -  " + list.get(currentpostion).getColumn_name());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play keys are "url,id", so split(",")[0] recovers the URL; for example "a.mp4,7" gives
        // "a.mp4".
        String playkey = PlayerCache.getInstance().getPlaykey();
        // 播放应该从全局里取值,如果是退出重新退到页面，可以从全局取得值
        player = PlayerCache.getInstance().get(playkey);
        // Uses the cached flag, not the local one, because onPause cleared the local flag before
        // this resume.
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            video_url = playkey.split(",")[0];
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
            int currentpostion = PlayerCache.getInstance().getPosition();
            if (list != null && list.size() > 0) {
                // 加载完整的的配置，封面，标题
                Glide.with(getApplicationContext()).load(list.get(currentpostion).getCover())
                        .placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(list.get(currentpostion).getTitle());
            }
            // Resumes or pauses to match the cached state; continuePlay also restarts the progress
            // loop that onPause stopped.
            if (playFlag) {
                continuePlay();
            } else {
                pausePlay();
            }

        } else {
            rl_play.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling loop only; the cached flag stays set, so onResume can start playing
        // again.
        playFlag = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Reads the cached flag again because onPause has already cleared the local one; a playing
        // player is paused before the cache is cleared.
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null && playFlag) {
            pausePlay();
        }
        PlayerCache.getInstance().clearPlayData();
        // Accepts no new tasks; a running loop ends once playFlag turns false.
        executors.shutdown();
    }
    //定时器不断更新

    private static class MyHandler extends Handler {
        private final WeakReference<DownLoadedActivity2> mActivity;

        private MyHandler(DownLoadedActivity2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                if (msg.what == UP_TIME) {
                    DownLoadedActivity2 videoActivity = mActivity.get();
                    List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                    int currentpostion = PlayerCache.getInstance().getPosition();
                    if (list != null && list.size() > 0) {
                        // arg1 holds elapsed whole seconds from the runnable; the label pairs it
                        // with the column name of the cached item at PlayerCache's position.
                        videoActivity.tv_video_time.setText(TimeUtils.secToTime(msg.arg1) + "  -  " + list.get(currentpostion).getColumn_name());
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor thread and checks playFlag before each pass. Each second it sends the
     * player position in whole seconds, for example 61500 ms becomes 61. An interrupt is only
     * logged and the loop goes on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
}
