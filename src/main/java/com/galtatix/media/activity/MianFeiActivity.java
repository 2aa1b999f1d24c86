/*
 * Shows the free-zone episode list and plays the picked item through an ExoPlayer that is kept in
 * the shared PlayerCache, with a mini player bar that controls it. loadfreeZone fills
 * listFreeZone, which the adapter shows and whose boFang flags mark the playing row.
 * cacheVideoList copies that list into MediaBean form for PlayerCache, and the copy is what gets
 * passed to AudioActivity and read back in onActivityResult. Picking an item stores its position
 * and a "url,id" play key in PlayerCache, swaps the player when the key changes, and starts
 * playback; onResume reattaches to whatever player that key names. While the play flag and
 * visibility hold, a background loop posts a tick each second, and the handler uses it to write
 * the elapsed time.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galtatix.media.adapter.MianFeiListAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.FreeZoneBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.TimeUtils;
import com.galtatix.media.view.MyListView;
import com.galtatix.media.view.ObservableScrollView;
import com.galtatix.media.view.ShareDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MianFeiActivity extends BaseActivity implements ExoPlayer.EventListener {
    /**
     * Created during construction on the UI thread, so ticks sent from the background loop are
     * handled on the UI thread; it holds the activity only weakly.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Kept from initVideo so auto-advance in onPlayerStateChanged can prepare the next source on
     * the same player without rebuilding these factories.
     */
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.sv)
    ObservableScrollView sv;
    ShareDialog dialog;
    private SimpleExoPlayer player;
    /**
     * Filled in initData before initview reads index 0 to size the banner and header.
     */
    private int[] screenWidths;
    /**
     * Set once the ready state has opened AudioActivity, so later ready callbacks do not open it
     * again; the item click clears it while the duration still reads 00:00.
     */
    private boolean isLoad = false;
    /**
     * Mirrors rlTop's visibility so the scroll listener only changes it when the direction flips.
     */
    private boolean isGone = true;
    /**
     * 视频播放
     */
    RelativeLayout rl_play;
    RelativeLayout rlDelete;
    ImageView iv_bofang;
    LinearLayout ll_bofang;
    TextView tv_video_time;
    LinearLayout ll_big;
    ImageView iv_small_image;
    LinearLayout ll_icon_play;
    /**
     * Index into listFreeZone of the item being played; auto-advance increments it and
     * PlayerCache's position is kept equal to it.
     */
    int currentposition;
    String video_url;
    int runningid;
    TextView tv_title;
    ImageView iv_back;
    LinearLayout ll_daoxu;
    TextView tv_gengxi;
    MyListView lv_mianfei_list;
    MianFeiListAdapter mianFeiListAdapter;
    List<FreeZoneBean.DataBean.ListBean> listFreeZone;
    ImageView iv_banner;
    RelativeLayout rl_top;
    LinearLayout ll_download;
    /**
     * Local copy of PlayerCache's play flag, refreshed by the tick loop and onResume, and handed
     * to AudioActivity in the bundle.
     */
    boolean playFlag;
    private static final int UP_TIME = 0;
    LinearLayout ll_share;
    /**
     * True when the mini player bar opened AudioActivity, which keeps the ready callback from
     * opening it a second time; item clicks and onActivityResult reset it.
     */
    private boolean hasNext = false;
    /**
     * Volatile because the tick loop reads it on an executor thread while onPause and onResume
     * write it on the UI thread; false ends that loop.
     */
    private volatile boolean isShown;
    @Override
    protected int initLayoutRes() {

        return R.layout.activity_mianfei;
    }

    @Override
    protected void initData() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Must come before initview, which divides screenWidths[0] to size views.
        screenWidths = SystemUtils.getScreenResolutionValue();
        initview();
        // Requested after initview because the callback writes into the list and adapter that
        // initview creates.
        loadfreeZone();
        sv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A scroll offset that grows by more than 20 shows rlTop and one that shrinks by
                // more than 20 hides it; for oldy 100 and y 130 the change is 30, so rlTop
                // appears, while a change of 15 is ignored.
                if (oldy < y && (Math.abs(oldy - y) > 20)) {
                    if (isGone) {
                        rlTop.setVisibility(View.VISIBLE);
                        isGone = false;
                    }
                } else if (oldy > y && (Math.abs(oldy - y) > 20)) {
                    if (!isGone) {
                        rlTop.setVisibility(View.GONE);
                        isGone = true;
                    }
                }
            }
        });
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At the top of the scroll range any touch hides rlTop; returning false leaves the
                // event to the scroll view.
                if (sv.getScrollY() == 0) {
                    rlTop.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
        int currentPosition = PlayerCache.getInstance().getPosition();
        // The cached position indexes both the MediaBean list and listFreeZone, so both must hold
        // the same items in the same order, as cacheVideoList builds them.
        for (int i = 0; i < listFreeZone.size(); i++) {
            listFreeZone.get(i).setBoFang(false);
        }
        listFreeZone.get(currentPosition).setBoFang(true);
        tv_title.setText(list.get(currentPosition).getTitle());
        tv_video_time.setText(list.get(currentPosition).getVideo_time() + "  -  " + list.get(currentPosition).getColumn_name());
        hasNext = false;
        rl_play.setVisibility(View.VISIBLE);
        // Rebuilds the cached MediaBean list before the position and play key are written back.
        cacheVideoList();
        video_url = listFreeZone.get(currentPosition).getVideo_url();
        runningid = listFreeZone.get(currentPosition).getId();
        currentposition = currentPosition;
        setIsClcik(currentposition);
        PlayerCache.getInstance().setPosition(currentposition);
        PlayerCache.getInstance().setPlayFlag(true);
        Glide.with(this).load(listFreeZone.get(currentposition).getPlay_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
        tv_title.setText(listFreeZone.get(currentposition).getTitle());
        // The play key is the video URL and item id joined by a comma; onResume splits it on
        // commas to get the URL back.
        PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this activity's listener is removed; the player stays in PlayerCache for onResume
        // or other screens to pick up.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.removeListener(this);
        }
    }

    /**
     * 接受EventBus传来的信息
     *
     * @param collectEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent collectEvent) {
        // Any CollectEvent reloads the whole list from the server; the subscription delivers it on
        // the main thread.
        loadfreeZone();
    }

    /**
     * 加载免费专区的数据
     */
    private void loadfreeZone() {
        try {
            // Sends no parameters; the result is JSON that Gson parses into FreeZoneBean.
            HttpManager.RequestByGet(this, "index/freeZone", new HashMap<>(), new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String result) {
                    MyLogUtils.info("result:" + result);
                    FreeZoneBean index = new Gson().fromJson(result, FreeZoneBean.class);
                    int code = index.getCode();
                    // Only code 0 changes anything; other codes and onFailure leave the current
                    // list and views as they are.
                    if (code == 0) {
                        List<FreeZoneBean.DataBean.ListBean> list = index.getData().getList();
                        // Clears and refills the same list instance because the adapter was built
                        // on it and other code holds it.
                        listFreeZone.clear();
                        listFreeZone.addAll(list);
                        // The count is the size of the new list, so 12 items give "已更新12期".
                        tv_gengxi.setText("已更新" + list.size() + "期");
                        // With nothing playing every row is unmarked; otherwise the row whose
                        // url,id key equals the stored play key is marked, so the highlight
                        // follows the item even if its index moved.
                        if (!playFlag) {
                            for (int i = 0; i < listFreeZone.size(); i++) {
                                listFreeZone.get(i).setBoFang(false);
                            }
                        } else {
                            String playkey = PlayerCache.getInstance().getPlaykey();
                            System.out.println("playkey2===" + playkey);
                            for (int i = 0; i < listFreeZone.size(); i++) {
                                String currentkey = listFreeZone.get(i).getVideo_url() + "," + listFreeZone.get(i).getId();
                                System.out.println("playkey1===" + currentkey);
                                if (currentkey.equals(playkey)) {
                                    listFreeZone.get(i).setBoFang(true);
                                } else {
                                    listFreeZone.get(i).setBoFang(false);
                                }
                            }
                        }
                        mianFeiListAdapter.setDataChages(listFreeZone);
                        Glide.with(getApplicationContext()).load(index.getData().getTop_img()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_banner);
                        // Posted to the view's queue so the jump to the top runs after the layout
                        // pass caused by the new data.
                        sv.post(new Runnable() {
                            @Override
                            public void run() {
                                sv.scrollTo(0, 0);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initview() {
        ll_big = (LinearLayout) findViewById(R.id.ll_big);
        ll_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening AudioActivity so the ready callback does not open it a second
                // time; request code 2 brings control back to onActivityResult.
                hasNext = true;
                int position = PlayerCache.getInstance().getPosition();
                List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                Intent intent = new Intent(MianFeiActivity.this, AudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("media", list.get(position));
                bundle.putSerializable("position", position);
                bundle.putSerializable("list", (Serializable) list);
                bundle.putSerializable("playFlag", playFlag);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
        ll_bofang = (LinearLayout) findViewById(R.id.ll_bofang);
        // Toggles on player.getPlayWhenReady(), so a player must already be set by initVideo or
        // onResume; pausing unmarks every row, resuming marks only currentposition.
        ll_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放开始按钮的点击事件
                if (player.getPlayWhenReady()) {
                    //正在播放中
                    for (int i = 0; i < listFreeZone.size(); i++) {
                        listFreeZone.get(i).setBoFang(false);
                    }
                    mianFeiListAdapter.notifyDataSetChanged();
                    pausePlay();
                } else {
                    //暂停状态下
                    for (int i = 0; i < listFreeZone.size(); i++) {
                        if (currentposition == i) {
                            listFreeZone.get(i).setBoFang(true);
                        } else {
                            listFreeZone.get(i).setBoFang(false);
                        }
                    }
                    continuePlay();
                }
            }
        });
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        iv_small_image = (ImageView) findViewById(R.id.iv_small_image);
        ll_icon_play = (LinearLayout) findViewById(R.id.ll_icon_play);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this screen; the player in PlayerCache is left running.
                MianFeiActivity.this.finish();
            }
        });
        ll_daoxu = (LinearLayout) findViewById(R.id.ll_daoxu);
        ll_daoxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reverses the shared list in place, so the adapter holding the same list shows
                // the new order after the notify.
                Collections.reverse(listFreeZone);
                mianFeiListAdapter.notifyDataSetChanged();
            }
        });
        tv_gengxi = (TextView) findViewById(R.id.tv_gengxi);
        lv_mianfei_list = (MyListView) findViewById(R.id.lv_mianfei_list);
        lv_mianfei_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasNext = false;
                rl_play.setVisibility(View.VISIBLE);
                cacheVideoList();
                video_url = listFreeZone.get(position).getVideo_url();
                runningid = listFreeZone.get(position).getId();
                currentposition = position;
                setIsClcik(currentposition);
                PlayerCache.getInstance().setPosition(currentposition);
                PlayerCache.getInstance().setPlayFlag(true);
                // Releases the player stored under the previous key; setPlaykey below must stay
                // after this call.
                removeVideoAndInitVideo();
                Glide.with(MianFeiActivity.this).load(listFreeZone.get(currentposition).getPlay_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(listFreeZone.get(currentposition).getTitle());
                PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                //开始播放
                continuePlay();
                // Types 2 and 3 go to AudioActivity, any other type opens WenGaoActivity with the
                // item id; while the duration still reads 00:00, isLoad is cleared so the ready
                // callback opens AudioActivity once the length is known.
                if ((listFreeZone.get(currentposition).getType() == 3 || listFreeZone.get(currentposition).getType() == 2) && !hasNext) {
                    if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
                        //跳转到音频界面播放
                        List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                        Intent intent = new Intent(MianFeiActivity.this, AudioActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("media", list.get(currentposition));
                        bundle.putSerializable("position", currentposition);
                        bundle.putSerializable("list", (Serializable) list);
                        bundle.putSerializable("playFlag", playFlag);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                    } else {
                        isLoad = false;
                    }
                } else {
                    //跳转到文稿界面
                    Intent intent = new Intent(MianFeiActivity.this, WenGaoActivity.class);
                    intent.putExtra("id", listFreeZone.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the mini player and clears PlayerCache's play data; the button is shown
                // only while paused, since pausePlay shows it and continuePlay hides it.
                rl_play.setVisibility(View.GONE);
                PlayerCache.getInstance().clearPlayData();
            }
        });
        // Built after the listeners because they only read it when invoked; the adapter,
        // loadfreeZone and every handler share this one instance.
        listFreeZone = new ArrayList<>();
        mianFeiListAdapter = new MianFeiListAdapter(listFreeZone, this);
        lv_mianfei_list.setAdapter(mianFeiListAdapter);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_banner.getLayoutParams();
        // Height is three fifths of screenWidths[0] with the division done first: 1080 / 5 = 216,
        // times 3 gives 648.
        layoutParams.height = screenWidths[0] / 5 * 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        lp.height = screenWidths[0] / 5 * 3;
        ll_share = (LinearLayout) findViewById(R.id.ll_share);

        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击缓存按钮，跳转到缓存界面
                //缓存视频的集合
                cacheVideoList();
                Intent intent = new Intent(MianFeiActivity.this, DownLoadActivity.class);
                startActivity(intent);
            }
        });
        ll_icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放列表中的第一条
                if (listFreeZone.isEmpty()) {
                    // Nothing changes while the list has not loaded yet.
                    return;
                }
                // Same steps as an item click, for index 0, but playback stays on this screen.
                rl_play.setVisibility(View.VISIBLE);
                cacheVideoList();
                    video_url = listFreeZone.get(0).getVideo_url();
                    runningid = listFreeZone.get(0).getId();
                    setIsClcik(0);
                    currentposition = 0;
                PlayerCache.getInstance().setPosition(currentposition);
                    PlayerCache.getInstance().setPlayFlag(true);
                    removeVideoAndInitVideo();
                    Glide.with(MianFeiActivity.this).load(listFreeZone.get(0).getPlay_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                    tv_title.setText(listFreeZone.get(0).getTitle());
                    PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                    //开始播放
                    continuePlay();
            }
        });

    }
    /**
     * Marks only the row at position as playing and unmarks all others; a position outside the
     * list leaves every row unmarked.
     */
    private void setIsClcik(int position) {
        for (int i = 0; i < listFreeZone.size(); i++) {
            if (position == i) {
                listFreeZone.get(i).setBoFang(true);
            } else {
                listFreeZone.get(i).setBoFang(false);
            }
        }
    }
    /**
     * 缓存视频集合 到集合里
     */
    private void cacheVideoList() {
        // Builds one new MediaBean per item in list order, so an index into listFreeZone is also
        // valid for the cached list handed to PlayerCache.
        List<MediaBean> list = new ArrayList<MediaBean>();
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
            bean.setShare_url(listFreeZone.get(i).getShare_url());
            bean.setVideo_weight(listFreeZone.get(i).getVideo_weight());
            bean.setPdf_time(listFreeZone.get(i).getPdf_time());
            bean.setIs_favorite(listFreeZone.get(i).getIs_favorite());
            bean.setPlay_cover(listFreeZone.get(i).getPlay_cover());
            list.add(bean);
        }
        PlayerCache.getInstance().putAll(list);
    }

    /**
     * 移除视频 初始化播放新视频
     */
    private void removeVideoAndInitVideo() {
        // When PlayerCache already holds a player under the new url,id key, the method returns
        // without touching any player.
        boolean isContainsUrl = PlayerCache.getInstance().isContainsUrl(video_url + "," + runningid);
        if (!isContainsUrl) {
            //地址池不存在当前地址,移除原来的视频，重新初始化播放器和视频
            String playkey = PlayerCache.getInstance().getPlaykey();
            if (!TextUtils.isEmpty(playkey)) {
                //移除之前的视频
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

    private void initVideo() {
        // Builds a new SimpleExoPlayer with adaptive track selection and default buffering, stores
        // the factories for auto-advance, prepares video_url and listens for state changes;
        // video_url must be set first.
        if (listFreeZone.size() > 0 && listFreeZone != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
            LoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "galtatix"), bandwidthMeter);
            extractorsFactory = new DefaultExtractorsFactory();
            setVideoPath(dataSourceFactory, extractorsFactory);
            player.addListener(this);
        }
    }
    /**
     * 设置视频路径
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // Prepares a progressive source for video_url on the current player, with no event handler
        // or listener; both item switches and auto-advance call it, so player and video_url must
        // be set beforehand.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url),
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }
    private void continuePlay() {
        // Stores the current player under its url,id key, starts it, shows the stop icon, sets the
        // shared play flag, then starts the tick loop; the flag must be true before the loop
        // starts or it ends at once.
        mianFeiListAdapter.notifyDataSetChanged();
        PlayerCache.getInstance().put(video_url + "," + runningid, player);
        // 设置可播放
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        PlayerCache.getInstance().setPlayFlag(true);
        PlayerCache.getExecutors().execute(runnable);
        rlDelete.setVisibility(View.GONE);
    }
    private void pausePlay() {
        // Clearing the shared play flag ends any tick loop within about a second, since the loop
        // reads the flag again after each sleep.
        mianFeiListAdapter.notifyDataSetChanged();
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        // 设置 停止
        player.setPlayWhenReady(false);
        // 判断是否播放 标志
        PlayerCache.getInstance().setPlayFlag(false);
        rlDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        System.out.println("播放: TrackGroupArray  ");
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    private void initPlayVideo() {
        // Shows the duration only once it formats to something other than 00:00; getDuration is in
        // milliseconds, so 95000 becomes 95 seconds before formatting, and the column name of
        // currentposition is appended.
        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
            System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            tv_video_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)) + "  -  " + listFreeZone.get(currentposition).getColumn_name());
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only case 4, ExoPlayer's ended state, and case 3, its ready state, act on playback; the
        // other cases only log.
        switch (playbackState) {
            case 6:
                //缓冲完成，可调到暂停或播放
                MyLogUtils.error("播放状态: 缓存完成 playing");
                break;
            case 4://结束状态，可切换到下一播放
                // 1.设置当前显示的文本播放后默认状态
                MyLogUtils.error("播放状态: 快速传递");
                // Unmarks the row that finished, guarded because the index may already be past the
                // end.
                if (currentposition < listFreeZone.size()) {
                    listFreeZone.get(currentposition).setBoFang(false);
                }
                mianFeiListAdapter.notifyDataSetChanged();
                // Pre-increments and advances only while in range: with 5 items, finishing index 3
                // gives 4, which plays; finishing index 4 gives 5, the toast shows, and
                // currentposition stays 5.
                if (++currentposition < listFreeZone.size() && currentposition >= 0) {
                    PlayerCache.getInstance().setPosition(currentposition);
                    // Moves the same player from the old key to the new url,id key instead of
                    // building another, then prepares the next source on it with the stored
                    // factories.
                    PlayerCache.getInstance().remove(PlayerCache.getInstance().getPlaykey());
                    video_url = listFreeZone.get(currentposition).getVideo_url();
                    runningid = listFreeZone.get(currentposition).getId();
                    PlayerCache.getInstance().put(video_url + "," + runningid, player);
                    PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);

                    setVideoPath(dataSourceFactory, extractorsFactory);
                    setIsClcik(currentposition);
                    // Restarts only when playWhenReady is off; prepare leaves that setting as it
                    // was.
                    if (!player.getPlayWhenReady()) {
                        continuePlay();
                    }
                    // Sends the next-item broadcast after each automatic advance.
                    Intent intent = new Intent("com.galtatix.media.next");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(this, "数据超过了最大的", Toast.LENGTH_LONG).show();
                }
                break;
            case 0://无状态
                MyLogUtils.error("播放状态: 无 STATE_NONE");
                break;
            case 3://准备,ready的时候是因为再播放、再缓存好资源后会回调该状态
                MyLogUtils.error("initPlayVideo");

                // Skipped while finishing; the dialog wraps the duration update, which reads
                // currentposition.
                if (!isFinishing()) {
                    showDialog("请稍后...");
                    initPlayVideo();
                    dialogCancel();

                    //是第一次播放，且类型为2，3，跳转到音频界面播放

                    if (!isLoad) {
                        if (!hasNext) {
                            if (listFreeZone.get(currentposition).getType() == 3 || listFreeZone.get(currentposition).getType() == 2) {
                                List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
                                Intent intent = new Intent(MianFeiActivity.this, AudioActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("media", list.get(currentposition));
                                bundle.putSerializable("position", currentposition);
                                bundle.putSerializable("list", (Serializable) list);
                                bundle.putSerializable("playFlag", playFlag);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 2);
                                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                                isLoad = true;
                            }
                        }
                    }
                }
                MyLogUtils.error("播放状态: 准备 playing;" + playWhenReady);
                break;
            case 1://停止
                MyLogUtils.error("播放状态: 停止的 STATE_STOPPED");
                break;
            case 2://暂停
                MyLogUtils.error("播放状态: 暂停 PAUSED");
                break;

            case 5://倒回
                //恢复状态
                MyLogUtils.error("播放状态: 倒回 REWINDING");
                break;
            case 10://跳到下一个
                //下一曲
                MyLogUtils.error("播放状态: 跳到下一个");
                break;
            case 9://跳到上一个
                //上一曲
                MyLogUtils.error("播放状态: 跳到上一个");
                break;
            case 11://跳到指定的Item
                MyLogUtils.error("播放状态: 跳到指定的Item");
                break;
            case 8://连接
                MyLogUtils.error("播放状态: 连接 CONNECTING");
                break;
            case 7://错误
                MyLogUtils.error("播放状态: 错误 STATE_ERROR");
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
    // 播放进度的定时器
    private Runnable runnable = new Runnable() {
        // Runs on PlayerCache's executor: while the shared play flag and isShown are both true it
        // posts UP_TIME every second, reading the flag again after each sleep.
        @Override
        public void run() {
                    playFlag = PlayerCache.getInstance().isPlayFlag();
                    while (playFlag && isShown) {
                        Message msg = new Message();
                        msg.what = UP_TIME;
                        myHandler.sendMessage(msg);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        playFlag = PlayerCache.getInstance().isPlayFlag();
                    }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the tick loop at its next check; the player itself is not paused here.
        isShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShown = true;
        // Reattaches to the player stored under the current play key, which another screen may
        // have changed; with no cached player the mini bar is hidden.
        String playkey = PlayerCache.getInstance().getPlaykey();
        player = PlayerCache.getInstance().get(playkey);
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            player.addListener(this);
            // The URL is the part of the key before the first comma, so "a.mp4,7" gives "a.mp4".
            video_url = playkey.split(",")[0];
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> list = PlayerCache.getInstance().getmMediaList();
            int currentPosition = PlayerCache.getInstance().getPosition();
            currentposition = currentPosition;
            // Cover and title come from PlayerCache's list rather than listFreeZone, which is
            // still empty until the first request returns.
            if (list != null && list.size() > 0) {
                Glide.with(this).load(list.get(currentPosition).getPlay_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(list.get(currentPosition).getTitle());
            }
            for (int i = 0; i < listFreeZone.size(); i++) {
                if (currentposition == i) {
                    listFreeZone.get(i).setBoFang(true);
                } else {
                    listFreeZone.get(i).setBoFang(false);
                }
            }
            // Brings the bar in line with the shared flag; continuePlay also restarts the tick
            // loop that onPause stopped.
            if (playFlag) {
                continuePlay();
            } else {
                //未在播放，保持暂停
                pausePlay();
            }
        } else {
            rl_play.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, not static, so it reads listFreeZone and currentposition straight from the enclosing
     * activity while reaching tv_video_time and player through the weak reference.
     */
    private class MyHandler extends Handler {
        private final WeakReference<MianFeiActivity> mActivity;

        private MyHandler(MianFeiActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }
        @Override
        public void handleMessage(Message msg) {

            // Ticks that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case UP_TIME:
                        MianFeiActivity seniorActivity = mActivity.get();
                        if (listFreeZone != null && listFreeZone.size() > 0) {
                            // Skips the update when currentposition is past the end, as after the
                            // last item; otherwise shows elapsed seconds, so 65400 ms gives 65
                            // seconds formatted plus the column name.
                            if (currentposition < listFreeZone.size()) {
                                seniorActivity.tv_video_time.setText(TimeUtils.secToTime((int) (seniorActivity.player.getCurrentPosition() / 1000)) + "  -  " + listFreeZone.get(currentposition).getColumn_name());
                            }
                        }
                        break;
                }
            }
        }
    }
}
