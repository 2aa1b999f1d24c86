/*
 * Lists the user's favourites from the user/myFavorite request and plays a tapped video in a
 * bottom bar with ExoPlayer. The PlayerCache singleton holds the players, the play/pause flag, the
 * current key "video_url,id", the row position and a copy of the list, so onResume can rebuild the
 * bar from it; onDestroy removes this activity's listener but does not release the player. When a
 * video ends, onPlayerStateChanged prepares the next row on the same player. A single worker
 * thread polls the cache's flag and sends the elapsed seconds to MyHandler, which updates the time
 * label on the main thread.
 */
package com.galtatix.media.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.CollectAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.CollectBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.TimeUtils;
import com.galtatix.media.view.LoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ExoPlayer.EventListener for whichever player it holds: the listener is added in
 * initVideo and onResume and removed in onDestroy.
 */
public class MyCollectActivity extends BaseActivity implements ExoPlayer.EventListener {
    CollectAdapter adapter;
    /**
     * The same list instance is handed to CollectAdapter, so loaddata's clear and addAll change
     * what the adapter holds; each row's BoFang flag marks the row shown as playing.
     */
    List<CollectBean.DataBean.ListBean> listCollect;
    ListView lv_collect;
    RelativeLayout navigation_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    int runningid;
    /**
     * currentposition indexes listCollect and is mirrored into PlayerCache; runningid and
     * video_url together form the cache key "video_url,runningid".
     */
    int currentposition;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.iv_small_image)
    ImageView iv_small_image;
    @BindView(R.id.tv_video_time)
    TextView tv_video_time;
    private String video_url;

    @BindView(R.id.ll_bofang)
    LinearLayout ll_bofang;
    @BindView(R.id.iv_bofang)
    ImageView iv_bofang;
    @BindView(R.id.ll_big)
    LinearLayout ll_big;

    @BindView(R.id.loadView)
    LoadingView loadView;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_mycollect;
    }
    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; while registered, each CollectEvent reruns loaddata
        // through onEvent.
        EventBus.getDefault().register(this);
        initview();
        loaddata();
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                loaddata();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdownNow interrupts the polling worker, whose catch block then returns; the player is
        // not released and stays in PlayerCache.
        executors.shutdownNow();
        if (player != null) {
            player.removeListener(this);
        }
    }

    private void initview() {
        // These two views are looked up by hand; the annotated fields are filled by the generated
        // binder.
        navigation_left= (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        listCollect=new ArrayList<>();
        lv_collect= (ListView) findViewById(R.id.lv_collect);
        adapter=new CollectAdapter(listCollect,this);
        lv_collect.setAdapter(adapter);
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rl_play.setVisibility(View.VISIBLE);
                // cacheVideoList runs first, so the cached MediaBean list lines up with the
                // position stored just after.
                cacheVideoList();
                video_url = listCollect.get(position).getVideo_url();
                runningid = listCollect.get(position).getId();
                currentposition = position;
                setIsClcik(currentposition);
                PlayerCache.getInstance().setPosition(currentposition);
                PlayerCache.getInstance().setPlayFlag(true);
                // Order matters here. video_url and runningid must already hold the tapped row,
                // because removeVideoAndInitVideo builds the new key from them. PlayerCache must
                // still hold the old play key, which that method reads to find and release the
                // previous player, so setPlaykey is called only afterwards. When the new key is
                // already cached, nothing is rebuilt and the current player is reused.
                removeVideoAndInitVideo();
                Glide.with(MyCollectActivity.this).load(listCollect.get(currentposition).getCover()).
                        placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(listCollect.get(currentposition).getTitle());
                PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                continuePlay();
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_play.setVisibility(View.GONE);
                PlayerCache.getInstance().clearPlayData();
            }
        });
        ll_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a play/pause toggle: when playing, every row is unmarked and playback
                // is paused; otherwise only currentposition is marked, and continuePlay both
                // resumes playback and refreshes the adapter.
                if (player.getPlayWhenReady()) {
                    for (int i =0;i<listCollect.size();i++){
                        listCollect.get(i).setBoFang(false);
                    }
                    adapter.setDataChage(listCollect);
                    pausePlay();
                }else {
                    for (int i =0;i<listCollect.size();i++){
                        if (currentposition == i) {
                            listCollect.get(i).setBoFang(true);
                        }else {
                            listCollect.get(i).setBoFang(false);
                        }
                    }
                    continuePlay();
                }
            }
        });
        ll_big.setVisibility(View.GONE);
    }
    /**
     * Clearing the cached play flag makes the polling loop exit at its next check, within about a
     * second. rlDelete, which hides the bar and clears the cached play data, is shown only while
     * paused.
     */
    private void pausePlay() {
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        player.setPlayWhenReady(false);
        PlayerCache.getInstance().setPlayFlag(false);
        rlDelete.setVisibility(View.VISIBLE);
    }
    /**
     * Marks only the row at position. For example, position 2 of 5 sets row 2 true and rows 0, 1,
     * 3 and 4 false; a position outside the list clears every row.
     */
    private void setIsClcik(int position) {
        for (int i =0;i<listCollect.size();i++){
            if (position == i) {
                listCollect.get(i).setBoFang(true);
            }else {
                listCollect.get(i).setBoFang(false);
            }
        }
    }
    /**
     * The play flag is set to true before the poller is queued, so the poller's first check keeps
     * it running. With one worker thread, each call queues another run that starts only after the
     * current loop exits, and that run returns at once if the flag is false by then. The player is
     * stored under the current key so that onResume and removeVideoAndInitVideo can find it.
     */
    private void continuePlay() {
        adapter.notifyDataSetChanged();
        PlayerCache.getInstance().put(video_url + "," + runningid, player);
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        PlayerCache.getInstance().setPlayFlag(true);
        executors.execute(runnable);
        rlDelete.setVisibility(View.GONE);
    }

    /**
     * Requests user/myFavorite with no parameters; on failure loadView shows an error, and its
     * retry listener calls back here. Only a response with code 0 replaces listCollect; any other
     * code keeps the old rows.
     */
    private void loaddata(){
        try {
            HttpManager.RequestByGet(this, "user/myFavorite", new HashMap<>(), new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String result) {
                    loadView.loadComplete();
                    MyLogUtils.info("result:" + result);
                    CollectBean entity = new Gson().fromJson(result, CollectBean.class);
                    if (entity.getCode() == 0) {
                        listCollect.clear();
                        listCollect.addAll(entity.getData().getList());
                        // playFlag holds the value last read from PlayerCache by onResume or the
                        // poller; when it is false, no row is highlighted.
                        if (!playFlag) {
                            for (int i = 0; i < listCollect.size(); i++) {
                                listCollect.get(i).setBoFang(false);
                            }
                        } else {
                            // mark the item matching the currently playing key
                            String playkey = PlayerCache.getInstance().getPlaykey();
                            System.out.println("playkey2===" + playkey);
                            for (int i = 0; i < listCollect.size(); i++) {
                                String currentkey = listCollect.get(i).getVideo_url() + "," + listCollect.get(i).getId();
                                System.out.println("playkey1===" + currentkey);
                                // Keys are compared in the same "video_url,id" form that
                                // setPlaykey uses. For example, a row with url v.mp4 and id 42
                                // matches the play key "v.mp4,42".
                                if (currentkey.equals(playkey)) {
                                    listCollect.get(i).setBoFang(true);
                                } else {
                                    listCollect.get(i).setBoFang(false);
                                }
                            }
                        }
                        adapter.setDataChage(listCollect);
                    }
                }
                @Override
                public void onFailure(String text) {
                    loadView.loadError();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Delivered on the main thread; each event triggers a full refetch of the list rather than a
     * local edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
          loaddata();
    }


    /**
     * Copies each row into a MediaBean in list order, so index i of the cached list is row i here.
     * onResume reads cover and title from this copy at the cached position, which works even
     * before listCollect is refilled.
     */
    private void cacheVideoList() {
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < listCollect.size(); i++) {
            MediaBean bean = new MediaBean();
            bean.setMediaid(listCollect.get(i).getId());
            bean.setPdf_url(listCollect.get(i).getPdf_url());
            bean.setCover(listCollect.get(i).getCover());
            bean.setPeriod(listCollect.get(i).getPeriod());
            bean.setTitle(listCollect.get(i).getTitle());
            bean.setVideo_time(listCollect.get(i).getVideo_time());
            bean.setVideo_url(listCollect.get(i).getVideo_url());
            bean.setType(listCollect.get(i).getType());
            bean.setCollect(listCollect.get(i).getCollect());
            bean.setIs_favorite(listCollect.get(i).getIs_favorite());
            bean.setColumn_name(listCollect.get(i).getColumn_name());
            bean.setShare_url(listCollect.get(i).getShare_url());
            bean.setPdf_time(listCollect.get(i).getPdf_time());
            bean.setPlay_cover(listCollect.get(i).getPlay_cover());
            list.add(bean);
        }
        PlayerCache.getInstance().putAll(list);
    }

    // releases the previously cached player before creating one for a new key
    private void removeVideoAndInitVideo() {
        boolean isContainsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + runningid);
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
            // Reached only when the new key has no cached player, whether or not an old player was
            // found to release.
            initVideo();
        }
    }
    private SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * Does nothing when the list is empty, leaving player unchanged. One bandwidth meter feeds
     * both the adaptive track selector and the data source factory, so the download speed measured
     * while loading informs track choice. The two factories are kept in fields because the
     * end-of-playback branch reuses them to prepare the next row on the same player.
     */
    private void initVideo() {
        if (listCollect.size()>0&& listCollect != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
            LoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galtatix"), bandwidthMeter);
            extractorsFactory = new DefaultExtractorsFactory();
            setVideoPath(dataSourceFactory, extractorsFactory);
            player.addListener(this);
        }
    }
    /**
     * Builds a source from video_url as it stands at the time of the call; the null handler and
     * null listener mean no load events are reported. prepare loads the new source in place of any
     * previous one.
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url),
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
    /**
     * The cases follow ExoPlayer 2's numeric states: 3 is STATE_READY, when the duration is known,
     * and 4 is STATE_ENDED.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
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
                // playback ended: advance to the next item
                System.out.println("播放状态: 快速传递");
                listCollect.get(currentposition).setBoFang(false);
                adapter.setDataChage(listCollect);
                currentposition += 1;
                // Example: with 5 rows, ending row 4 makes currentposition 5, which fails the
                // bound, so a toast is shown and nothing more is played.
                if (!(currentposition < listCollect.size()) || !(currentposition >= 0)) {
                    Toast.makeText(getApplicationContext(), "数据超过了最大的", Toast.LENGTH_LONG).show();
                    break;
                }
                PlayerCache.getInstance().setPosition(currentposition);
                // The live player moves from the finished row's key to the next row's key. The old
                // key is removed before video_url and runningid change, because it is built from
                // their old values.
                PlayerCache.getInstance().remove(video_url + "," + runningid);
                video_url = listCollect.get(currentposition).getVideo_url();
                runningid = listCollect.get(currentposition).getId();
                PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                PlayerCache.getInstance().put(video_url + "," + runningid, player);
                setVideoPath(dataSourceFactory, extractorsFactory);
                setIsClcik(currentposition);
                // If playWhenReady is still true, the newly prepared source starts on its own once
                // ready; continuePlay is needed only when playWhenReady was off.
                if (!player.getPlayWhenReady()) {
                    continuePlay();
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
     * getDuration is in milliseconds, so 125000 becomes 125 seconds before formatting. The label
     * is left unchanged when the formatted duration reads "00:00"; the column name comes from the
     * row at currentposition.
     */
    private void initPlayVideo() {
        if (!TimeUtils.secToTime ((int) (player.getDuration() / 1000L)).equals("00:00")) {
            System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000L)));
            tv_video_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000L)) + "  -  " + listCollect.get(currentposition).getColumn_name());
        }
    }
    /**
     * Written by the poller thread and by onResume, and read by loaddata to decide whether to
     * highlight the playing row.
     */
    private boolean playFlag;
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * Created during field initialisation on the main thread, so the handler uses the main looper
     * and may touch views.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private static final int UP_TIME = 0;
    // posts the current playback position (in seconds) once per second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playFlag = PlayerCache.getInstance().isPlayFlag();
            while (playFlag) {
                Message msg = new Message();
                msg.what = UP_TIME;
                // Integer division truncates; for example, 65400 ms is sent as 65.
                msg.arg1 = (int) (player.getCurrentPosition() / 1000L);
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt, such as the one from shutdownNow in onDestroy, ends the loop.
                    return;
                }
                playFlag = PlayerCache.getInstance().isPlayFlag();
            }
        }
    };

    /**
     * Rebuilds the bar from PlayerCache. If a player is cached under the play key, the bar is
     * shown and playback resumes or pauses according to the cached flag; if not, the bar is
     * hidden. playFlag is refreshed here so that loaddata marks the right row when its result
     * arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String playkey = PlayerCache.getInstance().getPlaykey();
        player = PlayerCache.getInstance().get(playkey);
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            player.addListener(this);
            video_url = playkey.split(",")[0];
            // Example: the play key "v.mp4,42" gives video_url "v.mp4" from the first comma-split
            // piece and runningid 42 from the text after the last comma.
            runningid = Integer.parseInt(playkey.substring(playkey.lastIndexOf(',') + 1));
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
            currentposition = PlayerCache.getInstance().getPosition();
            if (list != null && list.size() > 0) {
                Glide.with(this).load(list.get(currentposition).getCover()).
                        placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(list.get(currentposition).getTitle());
                tv_video_time.setText(list.get(currentposition).getVideo_time() + "  -  " + list.get(currentposition).getColumn_name());
            }
            // If listCollect is still empty here, this loop does nothing, and loaddata's callback
            // marks the row by key instead.
            for (int i =0;i<listCollect.size();i++){
                if (currentposition==i){
                    listCollect.get(i).setBoFang(true);
                }else {
                    listCollect.get(i).setBoFang(false);
                }
            }
            // continuePlay also restarts the poller and stores the player under the key again;
            // pausePlay shows rlDelete.
            if (playFlag) {
                continuePlay();
            } else {
                pausePlay();
            }
        } else {
            rl_play.setVisibility(View.GONE);
        }
    }
    /**
     * Handles only UP_TIME messages, and ignores them once the weakly held activity has been
     * collected.
     */
    private class MyHandler extends Handler {
        private final WeakReference<MyCollectActivity> mActivity;
        private MyHandler(MyCollectActivity activity) {
            mActivity = new WeakReference<MyCollectActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MyCollectActivity videoActivity = mActivity.get();
            if (videoActivity != null) {
                if (msg.what == UP_TIME) {
                    // Writes the label only when currentposition is a valid row, because the column
                    // name is read from listCollect at currentposition.
                    if (listCollect!=null&&listCollect.size()>currentposition) {
                          videoActivity.tv_video_time.setText(TimeUtils.secToTime(msg.arg1) +"  -  "+listCollect.get(currentposition).getColumn_name() );
                    }
                }
            }
        }
    }
}
