/*
 * Hosts four tab screens as child activities inside one FrameLayout and runs a mini audio/video
 * player bar on top of them using ExoPlayer. A tab click recolours the bottom bar and swaps the
 * container to that tab's child activity. Playback starts from broadcasts on GET_LIST_ACTION that
 * carry a list of items. The receiver builds a SimpleExoPlayer, files it in PlayerCache under the
 * key "url,id", and starts a single-thread ticker that sends UP_TIME messages once a second to a
 * weakly held Handler, which updates the elapsed-time label. When a track ends, the static
 * position moves to the next item, and onResume takes the player back from PlayerCache, so
 * playback carries on while AudioActivity is open and after the user returns.
 */
package com.galtatix.media.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.config.Config;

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
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.bean.Index;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.util.TimeUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends ActivityGroup implements View.OnClickListener, ExoPlayer.EventListener {
    private LocalActivityManager localManager;
    private LinearLayout.LayoutParams layoutParams;
    private FrameLayout milkContain;
    private TextView tv_home, tv_column, tv_shopping, tv_user;
    private ImageView iv_home, iv_column, iv_shopping, iv_user;
    private LinearLayout ll_home, ll_column, ll_shopping, ll_user;
    /**
     * Both arrays are built while the iv_ and ll_ fields are still null, so each starts as four
     * nulls. initView fills every slot with findViewById. Indices 0 to 3 mean home, column,
     * shopping and user in every selection method below.
     */
    private ImageView[] imgViews = {iv_home, iv_column, iv_shopping, iv_user};
    private LinearLayout[] views = {ll_home, ll_column, ll_shopping, ll_user};
    SimpleExoPlayerView exo_player;
    SurfaceView textureView;
    LinearLayout ll_big;
    RelativeLayout rl_play;
    ImageView iv_bofang;
    TextView tv_video_time;
    TextView tv_title;
    ImageView iv_small_image;
    RelativeLayout rlDelete;
    List<Index.DataBean.FreeZoneBean> listFreeZone;
    String video_url;
    /**
     * Paired with video_url, this forms the PlayerCache key. For example, video_url "a.mp3" and id
     * 7 give the key "a.mp3,7".
     */
    int id;

    /**
     * MyBroadCastReceiver listens for this action, and onStart can send it too. The int extra
     * "type" picks the branch: 1 loads the list and prepares a player, 5 stops and clears, and any
     * other value loads the list and starts playing.
     */
    public static final String GET_LIST_ACTION = "com.getlist.action";
    private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Because it is static, the current item index is shared by every instance and outlives a
     * recreated activity. It goes back to 0 only when the last item of the list ends.
     */
    private static int position = 0;
    private static final int UP_TIME = 0;
    private List<String> permissionsList = new ArrayList<>();
    /**
     * Volatile because the ticker reads it on the executor thread while the UI thread writes it.
     * The ticker loop ends as soon as it reads false.
     */
    private volatile boolean playFlag = false;
    /**
     * Single-threaded, so one ticker loop runs at a time and later submissions wait in the queue.
     * shutdownNow in onDestroy interrupts it, and continuePlay makes a new executor if the old one
     * was shut down.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * The Handler holds the activity only through a WeakReference, so queued UP_TIME messages do
     * not keep a destroyed activity reachable.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private SimpleExoPlayer player;
    /**
     * Set when the big bar opens AudioActivity. When a track ends, it decides whether the next
     * item is announced by broadcast or rebuilt and played here.
     */
    private boolean openAudioActivity = false;
    /**
     * Set to true in onCreate. onStart sends the type 5 broadcast only while this is false.
     */
    private boolean startCreate = false;
    private MyBroadCastReceiver receiver;
    /**
     * Time of the last back press in milliseconds. A second press less than 1000 ms later moves
     * the app to the background.
     */
    private long lastKeyDownTime = 0;

    /**
     * Runs on the main thread and handles UP_TIME messages from the ticker. It checks both the
     * weak reference and the player for null, because either can be gone by the time a queued
     * message arrives.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mActivity;

        private MyHandler(MainActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case UP_TIME:
                        MainActivity videoActivity = mActivity.get();
                        if (videoActivity.player == null) {
                            break;
                        }
                        // getCurrentPosition is in milliseconds and the division truncates. For
                        // example, 65400 ms becomes 65 s, which TimeUtils.secToTime formats.
                        int sec = (int) (videoActivity.player.getCurrentPosition() / 1000);
                        // The column name comes from PlayerCache's list and index rather than
                        // listFreeZone, so the label matches whatever list was last cached.
                        List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                        int currentpostion = PlayerCache.getInstance().getPosition();
                        if (list != null && list.size() > 0) {
                            videoActivity.tv_video_time.setText(TimeUtils.secToTime(sec) + "  -  " + list.get(currentpostion).getColumn_name());
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startCreate = true;
        setContentView(R.layout.activity_main);
        BaseApplication.getApplication().addActivity(this);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        textureView = (SurfaceView) findViewById(R.id.texture_view);
        ll_big = (LinearLayout) findViewById(R.id.ll_big);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        iv_small_image = (ImageView) findViewById(R.id.iv_small_image);
        rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
        // initView also loads the Home tab, so the container is never empty after onCreate.
        initView();
        // The empty listener makes the mini bar clickable, so touches on it are consumed and do
        // not reach the tab content underneath.
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ll_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read again from PlayerCache before use, so AudioActivity gets the
                // item that is actually current. The list is cast to Serializable because
                // putSerializable needs that type.
                position = PlayerCache.getInstance().getPosition();
                List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                openAudioActivity = true;
                Intent intent = new Intent(MainActivity.this, AudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("media", list.get(position));
                bundle.putSerializable("position", position);
                bundle.putSerializable("list", (Serializable) list);
                bundle.putSerializable("playFlag", playFlag);
                intent.putExtras(bundle);
                // Request code 2. openAudioActivity stays true from here on and sends later track
                // changes through the "next" broadcast.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the bar and clears the cached play data.
                rl_play.setVisibility(View.GONE);
                PlayerCache.getInstance().clearPlayData();
            }
        });
        iv_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play and pause are chosen from the player's own playWhenReady rather than from
                // playFlag.
                if (player.getPlayWhenReady()) {
                    pausePlay();
                } else {
                    continuePlay();
                }
            }
        });
        try {
            // Download manager settings, with connect and read timeouts of 10000 ms each. Any
            // exception is only printed, so startup goes on without it.
            Config config = new Config();
            config.setDownloadThread(4);
            config.setEachDownloadThread(2);
            config.setConnectTimeout(10000);
            config.setReadTimeout(10000);
            DownloadService.getDownloadManager(getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after the views and listeners are in place, so the permission dialog shows
        // over a finished layout.
        checkRequiredPermission(MainActivity.this);
    }

    //获取危险权限
    private void checkRequiredPermission(Activity context) {
        //循环请求的权限集合，然后检查每个权限是否已经被授权，如果没有被授权，就把它添加到集合里面
        for (String permission : permissionsArray) {
            // Only permissions not yet granted are collected. permissionsList is a field, so
            // calling this again would append the same entries a second time.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        // 判断权限集合
        if (permissionsList.size() > 0) {
            // All missing permissions are asked for in one request. Nothing is requested when all
            // three are already granted.
            ActivityCompat.requestPermissions(context, permissionsList.toArray(new String[permissionsList.size()])
                    , REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result for REQUEST_CODE_ASK_PERMISSIONS is ignored, so the app behaves the same
        // whether or not the permissions were granted.
        switch (requestCode) {

            //这个是返回的CODE
            case REQUEST_CODE_ASK_PERMISSIONS:

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    private void initView() {
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_column = (TextView) findViewById(R.id.tv_column);
        tv_shopping = (TextView) findViewById(R.id.tv_shopping);
        tv_user = (TextView) findViewById(R.id.tv_user);
        imgViews[0] = (ImageView) findViewById(R.id.iv_home);
        imgViews[1] = (ImageView) findViewById(R.id.iv_column);
        imgViews[2] = (ImageView) findViewById(R.id.iv_shopping);
        imgViews[3] = (ImageView) findViewById(R.id.iv_user);
        views[0] = (LinearLayout) findViewById(R.id.ll_home);
        views[1] = (LinearLayout) findViewById(R.id.ll_column);
        views[2] = (LinearLayout) findViewById(R.id.ll_shopping);
        views[3] = (LinearLayout) findViewById(R.id.ll_user);
        for (LinearLayout v : views) {
            v.setOnClickListener(this);
        }
        milkContain = (FrameLayout) findViewById(R.id.milkContain);
        // ActivityGroup's LocalActivityManager starts and tracks the embedded child activities by
        // string tag.
        localManager = this.getLocalActivityManager();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgViews[0].setImageResource(R.drawable.tab_home_sel);
        imgViews[1].setImageResource(R.drawable.tab_column_nol);
        imgViews[2].setImageResource(R.drawable.tab_shopping_nol);
        imgViews[3].setImageResource(R.drawable.tab_mine_nol);
        // The active tab uses 0xFF03A2FC. Here the others start as 0xFFB2B2B2, while the
        // set*Selected methods use 0xFF8D8D8D for unselected tabs.
        tv_home.setTextColor(0xFF03A2FC);
        tv_column.setTextColor(0xFFB2B2B2);
        tv_shopping.setTextColor(0xFFB2B2B2);
        tv_user.setTextColor(0xFFB2B2B2);
        Intent intent = new Intent(this, HomeActivity.class);//指定该Activity打开子Activity
        loadView(intent, "home");
    }

    private void loadView(Intent intent, String tag) {
        try {
            // removeAllViews runs before the child is started. If startActivity throws, the
            // exception is only printed and the container stays empty.
            milkContain.removeAllViews();
            // The tag ("home", "column", "shopping", "mine") names the child to
            // LocalActivityManager. The child's decor view is shown full size with the
            // MATCH_PARENT layoutParams from initView.
            milkContain.addView(localManager.startActivity(tag, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).getDecorView(), layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab first recolours the bottom bar and then swaps in its child activity. Ids other
        // than these four do nothing.
        switch (view.getId()) {
            case R.id.ll_home:
                setHomeSelected();//改变底部状态
                Intent intent = new Intent(this, HomeActivity.class);//指定该Activity打开子Activity
                loadView(intent, "home");//加载子Activity
                break;
            case R.id.ll_column:
                setColumnSelected();
                Intent intent1 = new Intent(this, ColumnActivity.class);
                loadView(intent1, "column");
                break;
            case R.id.ll_shopping:
                setShoppingSelected();
                Intent intent2 = new Intent(this, ShoppingActivity.class);
                loadView(intent2, "shopping");
                break;
            case R.id.ll_user:
                setUserSeleted();
                Intent intent3 = new Intent(this, MineActivity.class);
                loadView(intent3, "mine");
                break;
        }
    }

    /**
     * Each set*Selected method gives index 1 to 3 or 0 its _sel icon and the blue colour, and
     * gives the other three the _nol icon and grey.
     */
    private void setColumnSelected() {
        imgViews[0].setImageResource(R.drawable.tab_home_nol);
        imgViews[1].setImageResource(R.drawable.tab_column_sel);
        imgViews[2].setImageResource(R.drawable.tab_shopping_nol);
        imgViews[3].setImageResource(R.drawable.tab_mine_nol);
        tv_home.setTextColor(0xFF8D8D8D);
        tv_column.setTextColor(0xFF03A2FC);
        tv_shopping.setTextColor(0xFF8D8D8D);
        tv_user.setTextColor(0xFF8D8D8D);
    }

    private void setShoppingSelected() {
        imgViews[0].setImageResource(R.drawable.tab_home_nol);
        imgViews[1].setImageResource(R.drawable.tab_column_nol);
        imgViews[2].setImageResource(R.drawable.tab_shopping_sel);
        imgViews[3].setImageResource(R.drawable.tab_mine_nol);
        tv_home.setTextColor(0xFF8D8D8D);
        tv_column.setTextColor(0xFF8D8D8D);
        tv_shopping.setTextColor(0xFF03A2FC);
        tv_user.setTextColor(0xFF8D8D8D);
    }

    private void setUserSeleted() {
        imgViews[0].setImageResource(R.drawable.tab_home_nol);
        imgViews[1].setImageResource(R.drawable.tab_column_nol);
        imgViews[2].setImageResource(R.drawable.tab_shopping_nol);
        imgViews[3].setImageResource(R.drawable.tab_mine_sel);
        tv_home.setTextColor(0xFF8D8D8D);
        tv_column.setTextColor(0xFF8D8D8D);
        tv_shopping.setTextColor(0xFF8D8D8D);
        tv_user.setTextColor(0xFF03A2FC);
    }

    private void setHomeSelected() {
        imgViews[0].setImageResource(R.drawable.tab_home_sel);
        imgViews[1].setImageResource(R.drawable.tab_column_nol);
        imgViews[2].setImageResource(R.drawable.tab_shopping_nol);
        imgViews[3].setImageResource(R.drawable.tab_mine_nol);
        tv_home.setTextColor(0xFF03A2FC);
        tv_column.setTextColor(0xFF8D8D8D);
        tv_shopping.setTextColor(0xFF8D8D8D);
        tv_user.setTextColor(0xFF8D8D8D);
    }

    /**
     * 接通双击退出程序
     */
    @Override
    public void onBackPressed() {
        // For example, presses at t=5000 and t=5600 differ by 600 ms, which is under 1000, so the
        // second press exits. A first press, or any press 1000 ms or more after the last, only
        // stores its time and shows a toast.
        long t = System.currentTimeMillis();
        if (t - lastKeyDownTime >= 1000) {
            lastKeyDownTime = t;
            Toast.makeText(getApplicationContext(), "在按一次退出医道", Toast.LENGTH_SHORT).show();
        } else {
            // Moves the task to the background and then calls onDestroy directly, which releases
            // the player, unregisters the receiver and clears PlayerCache while the activity
            // object is still alive.
            moveTaskToBack(true);
            onDestroy();
        }
    }

    private void loaddata() {
        // Runs on every onStop. It sends the stored "sn" with type "end" to
        // user/statisticsStudyTime. Both callbacks are empty, so neither the reply nor a failure
        // changes anything.
        String sn = PreferenceApp.getInstance().stringValue("sn");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "end");
        map.put("sn", sn);
        System.out.println("sn===" + sn);
        HttpManager.RequestByGet(this, "user/statisticsStudyTime", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * The delete button shows only while paused. Only the cache flag is cleared here, not the
     * playFlag field, so a running ticker keeps sending UP_TIME until playFlag changes.
     */
    private void pausePlay() {
        rlDelete.setVisibility(View.VISIBLE);
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        PlayerCache.getInstance().setPlayFlag(false);
    }

    /**
     * Copies each FreeZoneBean into a MediaBean field by field, in list order, so PlayerCache
     * holds the list as MediaBean. That is the type the ll_big click sends to AudioActivity.
     */
    private void cacheVideoList() {
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < listFreeZone.size(); i++) {
            MediaBean bean = new MediaBean();
            bean.setMediaid(listFreeZone.get(i).getId());
            bean.setPdf_url(listFreeZone.get(i).getPdf_url());
            bean.setCover(listFreeZone.get(i).getCover());
            bean.setPeriod(listFreeZone.get(i).getPeriod());
            bean.setTitle(listFreeZone.get(i).getTitle());
            bean.setVideo_time(listFreeZone.get(i).getVideo_time());
            bean.setVideo_url(listFreeZone.get(i).getVideo_url());
            bean.setType(listFreeZone.get(i).getType());
            bean.setCollect(listFreeZone.get(i).getCollect());
            bean.setIs_favorite(listFreeZone.get(i).getIs_favorite());
            bean.setColumn_name(listFreeZone.get(i).getColumn_name());
            bean.setPdf_time(listFreeZone.get(i).getPdf_time());
            bean.setPlay_cover(listFreeZone.get(i).getPlay_cover());
            list.add(bean);
        }
        PlayerCache.getInstance().putAll(list);
    }

    /**
     * The player is stored under the current "url,id" key before it starts, so onResume can find
     * it again. After an onDestroy shutdown, a new executor is made before the ticker is
     * submitted.
     */
    private void continuePlay() {
        rlDelete.setVisibility(View.GONE);
        PlayerCache.getInstance().put(video_url + "," + id, player);
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        PlayerCache.getInstance().setPlayFlag(true);
        if (executors.isShutdown()) {
            executors = Executors.newSingleThreadExecutor();
        }
        executors.execute(runnable);
    }

    private void removeVideoAndInitVideo() {
        // If PlayerCache already holds a player for this key, it is kept and nothing is rebuilt.
        // Otherwise the player under the previous playkey is stopped, released and removed before
        // initVideo builds a new one.
        boolean isContainsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + id);
        if (!isContainsUrl) {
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
            initVideo();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends one UP_TIME per second while playFlag is true. The interrupt from shutdownNow
            // ends the sleep and leaves the loop through the break.
            while (playFlag) {
                Message msg = new Message();
                msg.what = UP_TIME;
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;

    private void initVideo() {
        // Releases any current player first so only one instance is held. destroyPlayer also
        // clears the cache play flag.
        destroyPlayer();
        System.out.println("listFreeZone====" + listFreeZone.size());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactor =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
        LoadControl loadControl = new DefaultLoadControl();
        // A player is built even for an empty list, but it is prepared only when the list has
        // items.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "galtatix"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        if (listFreeZone != null && listFreeZone.size() > 0) {
            // Reads the static position, which has to be below listFreeZone.size() at this point.
            video_url = listFreeZone.get(position).getVideo_url();
            setVideoPath(dataSourceFactory, extractorsFactory);
            // Only type 2 items get the SurfaceView attached. Other types play with no video
            // surface.
            if (listFreeZone.get(position).getType() == 2) {
                player.setVideoSurfaceView(textureView);
            }
        }
        // With the listener added, state changes reach onPlayerStateChanged, including
        // STATE_ENDED, which moves on to the next item.
        player.addListener(this);
    }

    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // The event handler and listener arguments are null, so this source reports no load
        // events.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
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

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY and STATE_ENDED do any work. Every other state value is only logged.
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
            case ExoPlayer.STATE_READY:
                //准备初始化
                System.out.println("onPlayerStateChangedinitPlayVideo");
                // Once the player is ready its duration is known, so the label changes from
                // elapsed time to total duration.
                initPlayVideo();
                System.out.println("onPlayerStateChanged" + "播放状态: 准备 playing");
                break;
            case ExoPlayer.STATE_ENDED:
                System.out.println("onPlayerStateChanged" + "播放状态: 快速传递");
                System.out.println("position====" + position);
                // Pre-increment moves to the next item. For example, with 3 items, position 2
                // becomes 3, which fails the size check, so the else branch sets position back to
                // 0 and shows the toast.
                if (++position < listFreeZone.size() && position >= 0) {
                    video_url = listFreeZone.get(position).getVideo_url();
                    PlayerCache.getInstance().setPosition(position);
                    tv_title.setText(listFreeZone.get(position).getTitle());
                    // Puts the bar in its paused state before the next item is set up.
                    pausePlay();
                    textureView.setZOrderMediaOverlay(true);
                    // URLs ending in ".mp4" show an opaque surface. All others hide it and make it
                    // transparent.
                    if (listFreeZone.get(position).getVideo_url().endsWith(".mp4")) {
                        textureView.setVisibility(View.VISIBLE);
                        textureView.getHolder().setFormat(PixelFormat.OPAQUE);
                    } else {
                        textureView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                        textureView.setVisibility(View.GONE);
                    }
                    video_url = listFreeZone.get(position).getVideo_url();
                    Glide.with(getApplicationContext()).load(listFreeZone.get(position).getPlay_cover())
                            .placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                    tv_title.setText(listFreeZone.get(position).getTitle());
                    // Prepares the next source on the existing player. In the AudioActivity
                    // branch, that prepared player is the one that keeps going.
                    setVideoPath(dataSourceFactory, extractorsFactory);
                    // While AudioActivity is open, the "com.galtatix.media.next" broadcast
                    // announces the next item. Otherwise the player is rebuilt and started here.
                    if (openAudioActivity) {
                        Intent intent = new Intent("com.galtatix.media.next");
                        MainActivity.this.sendBroadcast(intent);
                    } else {
                        id = listFreeZone.get(position).getId();
                        // The old key is removed before initVideo. The new key is set before
                        // continuePlay, so the player is stored under the next item's "url,id".
                        PlayerCache.getInstance().remove(PlayerCache.getInstance().getPlaykey());
                        initVideo();
                        initPlayVideo();
                        PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                        continuePlay();
                    }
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

    private void initPlayVideo() {
        if (player != null) {
            // getDuration in milliseconds is divided by 1000. The label is updated only when the
            // formatted duration is not "00:00".
            if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
                System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
                List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                int currentpostion = PlayerCache.getInstance().getPosition();
                if (list != null && list.size() > 0) {
                    tv_video_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)) + "  -  " + list.get(currentpostion).getColumn_name());
                }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Takes back the player that PlayerCache holds for the current playkey. This is how
        // playback carries over from AudioActivity or a previous instance.
        String playkey = PlayerCache.getInstance().getPlaykey();
        player = PlayerCache.getInstance().get(playkey);
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            // split(",")[0] keeps the text before the first comma. For example, "a.mp3,7" gives
            // "a.mp3".
            video_url = playkey.split(",")[0];
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
            int currentpostion = PlayerCache.getInstance().getPosition();
            if (list != null && list.size() > 0) {
                Glide.with(getApplicationContext()).load(list.get(currentpostion).getPlay_cover()).placeholder(R.color.bg_item)
                        .error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(list.get(currentpostion).getTitle());
            }
            // The cached flag decides whether the bar resumes playback and the ticker or shows the
            // paused state.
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
    protected void onStop() {
        super.onStop();
        // Study-time reporting runs each time the activity stops.
        loaddata();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only once and stays registered until onDestroy.
        if (receiver == null) {
            receiver = new MyBroadCastReceiver();
            registerReceiver(receiver, new IntentFilter(GET_LIST_ACTION));
        }
        // The type 5 broadcast goes to this activity's own receiver, which pauses playback and
        // clears the cache.
        if (!startCreate) {
            Intent intent = new Intent(GET_LIST_ACTION);
            intent.putExtra("type", 5);
            sendBroadcast(intent);
        }
    }

    private void destroyPlayer() {
        if (player != null) {
            PlayerCache.getInstance().setPlayFlag(false);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player first, then unregisters the receiver, then interrupts the ticker,
        // and last clears the shared cache state.
        super.onDestroy();
        destroyPlayer();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        executors.shutdownNow();
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            if (playFlag) {
                pausePlay();
            }
        }
        // Clears the flag and the play data, so a new instance's onResume finds no cached player
        // and hides the bar.
        PlayerCache.getInstance().setPlayFlag(false);
        PlayerCache.getInstance().clearPlayData();
    }

    /**
     * Registered in onStart for GET_LIST_ACTION. It handles the type values listed at that
     * constant and runs on the main thread.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getIntExtra("type", 0) == 1) {
                    // Type 1 replaces the list and builds and prepares a player for the item at
                    // position, without starting playback.
                    listFreeZone = intent.getParcelableArrayListExtra("list");
                    initVideo();
                } else if (intent.getIntExtra("type", 0) == 5) {
                    // Type 5 pauses, hides the delete button that pausePlay just showed, and
                    // clears the cached play data.
                    pausePlay();
                    rlDelete.setVisibility(View.GONE);
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    PlayerCache.getInstance().setPlayFlag(false);
                    PlayerCache.getInstance().clearPlayData();
                } else {
                    // Any other type caches the list, marks it as playing, reuses or rebuilds the
                    // player, updates the bar and starts playback.
                    listFreeZone = intent.getParcelableArrayListExtra("list");
                    rl_play.setVisibility(View.VISIBLE);
                    cacheVideoList();
                    PlayerCache.getInstance().setPosition(position);
                    video_url = listFreeZone.get(position).getVideo_url();
                    id = listFreeZone.get(position).getId();
                    PlayerCache.getInstance().setPlayFlag(true);
                    // playFlag is set before continuePlay, so the ticker loop does not exit on its
                    // first check.
                    playFlag = true;
                    removeVideoAndInitVideo();
                    Glide.with(getApplicationContext()).load(listFreeZone.get(position).getPlay_cover()).placeholder(R.color.bg_item)
                            .error(R.color.bg_item).into(iv_small_image);
                    tv_title.setText(listFreeZone.get(position).getTitle());
                    // The playkey is set before continuePlay, which stores the player under this
                    // new "url,id".
                    PlayerCache.getInstance().setPlaykey(video_url + "," + id);
                    continuePlay();
                }
            }
        }
    }

}
