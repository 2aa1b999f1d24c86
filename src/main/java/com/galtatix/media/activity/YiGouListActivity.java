/*
 * Shows one purchased column as a header (cover, name, excerpt, episode count, action buttons)
 * above a pull-to-refresh list of its episodes, and plays a chosen episode through an ExoPlayer
 * shown in a bottom bar. loaddata fetches the first batch and refills listColumnBoughVideo; a
 * pull-up advances page and ajaxVideoList appends further rows. Tapping a row, the header play
 * button or reaching a track's end copies the list into PlayerCache, swaps players stored under
 * the key "url,id", marks the playing row with setBoFang, and starts a background loop that posts
 * the position every second to myHandler. onResume restores the player and play state from
 * PlayerCache. The back key and the header back button finish with result 101 carrying the url,
 * play flag, position and id.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.galtatix.media.adapter.YiGouListAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ColumnBoughVideoBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.TimeUtils;
import com.galtatix.media.view.LoadingView;
import com.galtatix.media.view.ShareDialog;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshBase;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YiGouListActivity extends BaseActivity implements YiGouListAdapter.OnImageItemClickListener, ExoPlayer.EventListener {

    PullToRefreshListView lv_yigou_list;
    ImageView iv_back, iv_bofang, ivDelete, iv_small_image;
    ImageView iv_banner;
    @BindView(R.id.loadView)
    LoadingView loadView;
    ShareDialog dialog;
    YiGouListAdapter adapter;
    LinearLayout ll_detail, ll_download, ll_share, ll_bofang, ll_icon_play, ll_big;
    /**
     * Column id from the "id" extra, 0 when absent; it is sent as "id" on both list requests and
     * passed on to the detail screen.
     */
    int id;
    TextView tv_name, tv_excerpt, tv_size, tv_title, tv_video_time;
    RelativeLayout rl_top, rl_play, rl_yiping;
    /**
     * Sent as "p" on pull-up loads and incremented before each request. A full reload resets it to
     * 10, and a failed pull-up steps it back.
     */
    int page = 10;
    /**
     * Sent as "ps" on pull-up loads; nothing in this class changes it.
     */
    int pagesize = 1;
    /**
     * URL of the current item; together with runningid it forms the PlayerCache key "url,id", and
     * initVideo prepares the player from it.
     */
    String video_url;
    List<ColumnBoughVideoBean.DataBean.ListBean> listColumnBoughVideo;
    private ColumnBoughVideoBean columnBoughVideoBean;
    /**
     * currentposition indexes listColumnBoughVideo for the current item (row taps, end-of-track
     * advance, time label); runningid is that item's id and the second half of the play key.
     */
    int currentposition, runningid;
    /**
     * Local copy of PlayerCache's play flag, refreshed by the progress loop and onResume; loaddata
     * uses it to decide whether to mark the playing row, and it is returned in the result intent.
     */
    private boolean playFlag = false;
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Set after the STATE_READY handler opens AudioActivity so later READY events do not open it
     * again; a row tap clears it when the duration still formats as 00:00, letting READY open the
     * screen instead.
     */
    private boolean isLoad = false;
    /**
     * True only during a finger drag; onScroll moves the top bar only while it is set, so flings
     * and idle scroll changes leave the bar alone.
     */
    private boolean scrollFlag = false;
    /**
     * First visible index seen on the previous drag step; onScroll compares against it to tell the
     * scroll direction.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Set by the bottom bar tap, which opens AudioActivity itself, and cleared by a row tap; while
     * it is true the STATE_READY handler does not open AudioActivity.
     */
    private boolean hasNext = false;
    /**
     * From SystemUtils; only index 0 is read, as the width used to size the header banner.
     */
    private int[] screenWidths;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_yigoulist;
    }

    @Override
    protected void initData() {
        // Paired with the unregister call in onDestroy; while registered, each CollectEvent
        // reloads the list.
        EventBus.getDefault().register(this);
        screenWidths = SystemUtils.getScreenResolutionValue();
        id = getIntent().getIntExtra("id", 0);
        video_url = getIntent().getStringExtra("palyingurl");
        // Defaults to 0 when the caller passes no position; the STATE_READY handler indexes the
        // list with it.
        currentposition = getIntent().getIntExtra("position", 0);
        runningid = getIntent().getIntExtra("runningid", 0);
        // initview must run before loaddata, because the request callbacks use the list, adapter
        // and header views that it creates.
        initview();
        loaddata();
        // Retry after a failed load repeats the full first-batch request.
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                loaddata();
            }
        });
        lv_yigou_list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // At the last row the top bar is shown, and at the first row it is hidden.
                        // Both checks run in order, so a list that fits on one screen (last
                        // visible equals count-1 and first visible is 0) ends with the bar GONE.
                        if (lv_yigou_list.getRefreshableView().getLastVisiblePosition() == (lv_yigou_list.getRefreshableView().getCount() - 1)) {
                            //最后一个可见的item的位置为该ListView item的总数量减一
                            //  说明滑到底了

                            rlTop.setVisibility(View.VISIBLE);

                        }
                        if (lv_yigou_list.getRefreshableView().getFirstVisiblePosition() == 0) {
                            //  说明滑到最顶部了

                            //  即如果第一个可见的item的位置为0时
                            rlTop.setVisibility(View.GONE);



                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a finger drag moves the bar. Example: stored position 3 and
                // firstVisibleItem 5 shows rlTop and stores 5; a following value of 4 hides it and
                // stores 4.
                if (scrollFlag) {
                    //  如果在移动
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        //  往上滑动
                        rlTop.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        //  往下滑动
                        rlTop.setVisibility(View.GONE);
                    } else {
                        // An unchanged index returns without storing anything.
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
        // This close button finishes without setting a result, unlike the back key and the header
        // back button.
        findViewById(R.id.ivBack2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiGouListActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData so the bus stops delivering CollectEvent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loaddata's view updates run there; any CollectEvent reloads
     * the first batch and drops rows appended by pull-ups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        loaddata();
    }

    /**
     * Requests the first batch of the column's episodes, sending only "id" and no page fields, and
     * refills listColumnBoughVideo with the result. The header is filled from the info block. It
     * is called at start, on retry, on pull-down and on CollectEvent.
     */
    private void loaddata() {
        HashMap<String, String> object = new HashMap<>();
        object.put("id", String.valueOf(id));
        HttpManager.RequestByGet(YiGouListActivity.this, "columnbought/videoList", object, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String json) {
                // The loading overlay is cleared before the body is parsed, so a nonzero code
                // leaves the old rows shown with no error state.
                loadView.loadComplete();
                MyLogUtils.info("result:" + json);
                ColumnBoughVideoBean index = new Gson().fromJson(json, ColumnBoughVideoBean.class);
                // Kept for the share button, which reads the name, excerpt, share URL and id from
                // it.
                columnBoughVideoBean = index;
                int code = index.getCode();
                lv_yigou_list.onRefreshComplete();
                if (code == 0) {
                    // Resets the pull-up counter, so the first pull-up after a reload sends p=11.
                    page = 10;
                    // Cleared and refilled in place rather than replaced; the same list object is
                    // the one handed to the adapter in initview.
                    listColumnBoughVideo.clear();
                    if (index.getData().getInfo() != null) {
                        tv_name.setText(index.getData().getInfo().getName());
                        tvTitle.setText(index.getData().getInfo().getName());
                        Glide.with(getApplicationContext()).load(index.getData().getInfo().getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_banner);
                        // Excerpts longer than 30 characters are cut to the first 30 plus "..."; a
                        // 45-character excerpt shows characters 0 to 29 and the ellipsis, and one
                        // of exactly 30 is shown whole.
                        if (index.getData().getInfo().getExcerpt().length() > 30) {
                            tv_excerpt.setText(index.getData().getInfo().getExcerpt().substring(0, 30) + "...");

                        } else {
                            tv_excerpt.setText(index.getData().getInfo().getExcerpt());

                        }
                        // A batch smaller than page (just reset to 10) means there is nothing more
                        // to fetch, so only pull-down stays enabled. For example 7 rows gives
                        // PULL_FROM_START and 10 or more gives BOTH. The mode changes only when
                        // the info block is present.
                        if (index.getData().getList().size() < page) {
                            lv_yigou_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv_yigou_list.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    List<ColumnBoughVideoBean.DataBean.ListBean> list = index.getData().getList();
                    // The count shown is the size of this first batch, not of rows added later by
                    // pull-ups.
                    tv_size.setText("已更新" + list.size() + "期");
                    listColumnBoughVideo.addAll(list);

                    // When nothing is playing, every row is unmarked. Otherwise the row whose
                    // "url,id" equals PlayerCache's play key is marked, so the playing marker
                    // survives a reload; if two rows share a key, each one is marked.
                    if (!playFlag) {
                        for (int i = 0; i < listColumnBoughVideo.size(); i++) {
                            listColumnBoughVideo.get(i).setBoFang(false);
                        }
                    } else {
                        String playkey = PlayerCache.getInstance().getPlaykey();
                        System.out.println("playkey2===" + playkey);
                        for (int i = 0; i < listColumnBoughVideo.size(); i++) {
                            String currentkey = listColumnBoughVideo.get(i).getVideo_url() + "," + listColumnBoughVideo.get(i).getId();
                            System.out.println("playkey1===" + currentkey);
                            if (currentkey.equals(playkey)) {
                                listColumnBoughVideo.get(i).setBoFang(true);
                            } else {
                                listColumnBoughVideo.get(i).setBoFang(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                // Shows the error state, whose retry calls loaddata again, and ends the refresh
                // spinner so another pull can start.
                loadView.loadError();
                lv_yigou_list.onRefreshComplete();
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });
    }

    private void initview() {
        lv_yigou_list = (PullToRefreshListView) findViewById(R.id.lv_yigou_list);
        ll_big = (LinearLayout) findViewById(R.id.ll_big);
        ll_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening AudioActivity so the STATE_READY handler does not open a
                // second copy.
                hasNext = true;
                Intent intent = new Intent(YiGouListActivity.this, AudioActivity.class);
                // Request code 2 is used for every AudioActivity launch in this class.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });
        ll_bofang = (LinearLayout) findViewById(R.id.ll_bofang);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_small_image = (ImageView) findViewById(R.id.iv_small_image);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_play.setVisibility(View.GONE);
                PlayerCache.getInstance().clearPlayData();
            }
        });
        ListView mListView = lv_yigou_list.getRefreshableView();
        // Inflated without a parent and added as a list header below; its click handlers and text
        // views are looked up from it.
        View headview = LayoutInflater.from(this).inflate(R.layout.item_yigou_detail_headview, null);
        LinearLayout ll_reverser = (LinearLayout) headview.findViewById(R.id.ll_reverser);
        ll_reverser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the rows in place, so indexes used by later taps and by the
                // end-of-track advance refer to the new order.
                Collections.reverse(listColumnBoughVideo);
                adapter.notifyDataSetChanged();
            }
        });
        ll_icon_play = (LinearLayout) headview.findViewById(R.id.ll_icon_play);
        ll_icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list has no first row to play.
                if (listColumnBoughVideo.isEmpty()) {
                    return;
                }
                // Plays the first row. The list is copied into PlayerCache, the row is marked, the
                // old player is swapped out unless one is cached for this key, and the new key is
                // stored before continuePlay puts the player under it.
                rl_play.setVisibility(View.VISIBLE);
                PlayerCache.getInstance().setPosition(0);
                cacheVideoList();
                video_url = listColumnBoughVideo.get(0).getVideo_url();
                runningid = listColumnBoughVideo.get(0).getId();
                setIsClcik(0, video_url);
                PlayerCache.getInstance().setPosition(0);
                PlayerCache.getInstance().setPlayFlag(true);
                removeVideoAndInitVideo();
                Glide.with(YiGouListActivity.this).load(listColumnBoughVideo.get(0).getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(listColumnBoughVideo.get(0).getTitle());
                PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                continuePlay();
            }
        });
        iv_back = (ImageView) headview.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only while playing, so the caller can resume the same item;
                // otherwise the screen just closes.
                if (playFlag) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("url", video_url);
                    mIntent.putExtra("playFlag", playFlag);
                    mIntent.putExtra("position", currentposition);
                    mIntent.putExtra("runningid", runningid);
                    setResult(101, mIntent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        tv_excerpt = (TextView) headview.findViewById(R.id.tv_excerpt);
        tv_name = (TextView) headview.findViewById(R.id.tv_name);
        // Both pull directions start enabled; loaddata narrows the mode once the first batch size
        // is known.
        lv_yigou_list.setMode(PullToRefreshBase.Mode.BOTH);
        listColumnBoughVideo = new ArrayList<>();
        adapter = new YiGouListAdapter(listColumnBoughVideo, this);
        // Added before setAdapter. Item click positions arrive offset, which the row click handler
        // corrects by subtracting 2.
        mListView.addHeaderView(headview);
        adapter.setOnItemClickListener(this);
        lv_yigou_list.setBackWardPosition(2);
        lv_yigou_list.setAdapter(adapter);
        lv_yigou_list.setOnBackWardPositionVisibleListener(new PullToRefreshBase.OnBackWardPositionVisibleListener() {
            @Override
            public void onBackWardPositionVisible() {
            }
        });
        // Pull-down repeats the first-batch load; pull-up advances page and appends one more
        // batch.
        lv_yigou_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loaddata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, and it is stepped back when the request
                // fails.
                page++;
                ajaxVideoList();
            }
        });
        lv_yigou_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasNext = false;
                // Positions 0 and 1 are not episode rows and are ignored; position 5 maps to list
                // index 3.
                if (position - 2 >= 0) {
                    currentposition = position - 2;
                    video_url = listColumnBoughVideo.get(currentposition).getVideo_url();
                    runningid = listColumnBoughVideo.get(currentposition).getId();
                    // Same sequence as the header play button: copy the list to PlayerCache, mark
                    // the row, store the position and flag, swap players if needed, update the
                    // bar, store the key, then start playback.
                    cacheVideoList();
                    setIsClcik(currentposition, video_url);
                    PlayerCache.getInstance().setPosition(currentposition);
                    PlayerCache.getInstance().setPlayFlag(true);
                    removeVideoAndInitVideo();
                    tv_title.setText(listColumnBoughVideo.get(currentposition).getTitle());
                    Glide.with(YiGouListActivity.this).load(listColumnBoughVideo.get(currentposition).getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                    PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                    continuePlay();
                    MyLogUtils.info("type:" + listColumnBoughVideo.get(currentposition).getType());
                    // Types 3 and 2 open AudioActivity at once when the player already reports a
                    // duration that formats to something other than 00:00. Otherwise isLoad is
                    // cleared so the STATE_READY handler opens it once the media is ready. Any
                    // other type opens WenGaoActivity with the row id after playback has been
                    // started.
                    if (listColumnBoughVideo.get(currentposition).getType() == 3) {
                        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
                            Intent intent = new Intent(YiGouListActivity.this, AudioActivity.class);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                        } else {
                            isLoad = false;
                        }
                    } else if (listColumnBoughVideo.get(currentposition).getType() == 2) {
                        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
                            Intent intent = new Intent(YiGouListActivity.this, AudioActivity.class);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                        } else {
                            isLoad = false;
                        }
                    } else {
                        Intent intent = new Intent(YiGouListActivity.this, WenGaoActivity.class);
                        intent.putExtra("id", listColumnBoughVideo.get(currentposition).getId());
                        startActivity(intent);
                    }
                }
            }
        });
        // Opens the column detail screen for this column id with type 1.
        ll_detail = (LinearLayout) headview.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YiGouListActivity.this, ZhuanLaiDetalActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        tv_size = (TextView) headview.findViewById(R.id.tv_size);
        rl_top = (RelativeLayout) headview.findViewById(R.id.rl_top);
        iv_banner = (ImageView) headview.findViewById(R.id.iv_banner);

        ll_download = (LinearLayout) headview.findViewById(R.id.ll_download);
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is copied into PlayerCache before the download screen opens, and the
                // same rows are also passed in the intent.
                cacheVideoList();
                //下载
                Intent intent = new Intent(YiGouListActivity.this, DownLoadActivity.class);
                intent.putExtra("list", (Serializable) listColumnBoughVideo);
                startActivity(intent);
            }
        });
        ll_share = (LinearLayout) headview.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share is ignored until loaddata has parsed at least one response.
                if (columnBoughVideoBean != null) {
                    dialog = new ShareDialog(YiGouListActivity.this, columnBoughVideoBean.getData().getInfo().getName()
                            , columnBoughVideoBean.getData().getInfo().getExcerpt(), columnBoughVideoBean.getData().getInfo().getShare_url()
                            , "column", columnBoughVideoBean.getData().getInfo().getId() + "");
                    dialog.builder().show();
                }

            }
        });
        // The header and banner heights follow a 375:228 width-to-height ratio using integer
        // division; a width of 1080 gives 1080*228/375 = 656.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        params.height = screenWidths[0] * 228 / 375;

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_banner.getLayoutParams();
        params1.height = screenWidths[0] * 228 / 375;

        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
        // Toggles on the player's playWhenReady. Pausing unmarks every row; resuming marks only
        // currentposition and restarts the progress loop through continuePlay.
        ll_bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getPlayWhenReady()) {
                    for (int i = 0; i < listColumnBoughVideo.size(); i++) {
                        listColumnBoughVideo.get(i).setBoFang(false);
                    }
                    adapter.notifyDataSetChanged();
                    pausePlay();
                } else {
                    for (int i = 0; i < listColumnBoughVideo.size(); i++) {
                        if (currentposition == i) {
                            listColumnBoughVideo.get(i).setBoFang(true);
                        } else {
                            listColumnBoughVideo.get(i).setBoFang(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    continuePlay();
                }
            }
        });
    }

    /**
     * Reuses a cached player as is when one exists for the new "url,id" key. Otherwise the player
     * stored under the previous play key, if any, is stopped, released and removed from the cache
     * before initVideo builds a new one. Callers set video_url and runningid first and store the
     * new play key afterwards, so getPlaykey here still returns the outgoing key.
     */
    private void removeVideoAndInitVideo() {
        //如果存在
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
            initVideo();
        }
    }


    /**
     * Copies each row's fields into a new MediaBean and hands the whole list to PlayerCache, which
     * onResume later reads by the stored position. Callers run it before they store that position
     * so the index matches this list.
     */
    private void cacheVideoList() {
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < listColumnBoughVideo.size(); i++) {
            MediaBean bean = new MediaBean();
            bean.setMediaid(listColumnBoughVideo.get(i).getId());
            bean.setPdf_url(listColumnBoughVideo.get(i).getPdf_url());
            bean.setCover(listColumnBoughVideo.get(i).getCover());
            bean.setPeriod(listColumnBoughVideo.get(i).getPeriod());
            bean.setTitle(listColumnBoughVideo.get(i).getTitle());
            bean.setVideo_time(listColumnBoughVideo.get(i).getVideo_time());
            bean.setVideo_url(listColumnBoughVideo.get(i).getVideo_url());
            bean.setType(listColumnBoughVideo.get(i).getType());
            bean.setCollect(listColumnBoughVideo.get(i).getCollect());
            bean.setIs_favorite(listColumnBoughVideo.get(i).getIs_favorite());
            bean.setVideo_weight(listColumnBoughVideo.get(i).getVideo_weight());
            bean.setColumn_name(listColumnBoughVideo.get(i).getColumn_name());
            bean.setPdf_time(listColumnBoughVideo.get(i).getPdf_time());
            bean.setPlay_cover(listColumnBoughVideo.get(i).getPlay_cover());
            list.add(bean);
        }
        PlayerCache.getInstance().putAll(list);
    }

    /**
     * Appends the next batch, sending "p" as page and "ps" as pagesize. The first pull-up after a
     * reload sends p=11 and ps=1.
     */
    private void ajaxVideoList() {
        HashMap<String, String> object = new HashMap<>();
        object.put("id", String.valueOf(id));
        object.put("p", String.valueOf(page));
        object.put("ps", String.valueOf(pagesize));
        HttpManager.RequestByGet(YiGouListActivity.this, "columnbought/ajaxVideoList", object, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String json) {
                ColumnBoughVideoBean index = new Gson().fromJson(json, ColumnBoughVideoBean.class);
                if (index.getCode() == 0) {
                    // An empty or absent batch only shows a toast; page stays advanced, so the
                    // next pull-up asks for the following value.
                    if (index.getData().getList() == null || index.getData().getList().size() == 0) {
                        Toast.makeText(YiGouListActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                    } else {
                        listColumnBoughVideo.addAll(index.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                    // The refresh spinner is finished on every outcome. Any other code or a
                    // failure steps the page back.
                    lv_yigou_list.onRefreshComplete();
                } else {
                    page--;
                    lv_yigou_list.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(String error) {
                page--;
                lv_yigou_list.onRefreshComplete();
            }
        });
    }

    /**
     * Marks the row at position as playing only when its URL also equals video_url; every other
     * row, and that row too if the URLs differ, is unmarked.
     */
    private void setIsClcik(int position, String video_url) {
        for (int i = 0; i < listColumnBoughVideo.size(); i++) {
            if (position == i && (listColumnBoughVideo.get(i).getVideo_url().equals(video_url))) {
                listColumnBoughVideo.get(i).setBoFang(true);
            } else {
                listColumnBoughVideo.get(i).setBoFang(false);
            }
        }

    }

    /**
     * Clears playWhenReady and the cache flag. The progress loop reads the flag after its next
     * sleep and exits, and the delete icon is shown only while paused.
     */
    private void pausePlay() {
        adapter.notifyDataSetChanged();
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        player.setPlayWhenReady(false);
        PlayerCache.getInstance().setPlayFlag(false);
        ivDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the current player under "url,id", starts it, sets the cache flag and submits the
     * progress runnable to PlayerCache's executor. Each run of the runnable bumps
     * progressGeneration, so a loop started earlier stops after its current tick.
     */
    private void continuePlay() {
        adapter.notifyDataSetChanged();
        PlayerCache.getInstance().put(video_url + "," + runningid, player);
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        PlayerCache.getInstance().setPlayFlag(true);
        PlayerCache.getExecutors().execute(runnable);
        ivDelete.setVisibility(View.GONE);

    }


    /**
     * The player in use; initVideo replaces it, and onResume takes it from PlayerCache by the play
     * key.
     */
    private SimpleExoPlayer player;
    /**
     * Built by initVideo and passed to setVideoPath; they are kept as fields but only used during
     * that setup.
     */
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;


    /**
     * Builds a SimpleExoPlayer with adaptive track selection and default load control, prepares it
     * with video_url, and registers this activity for its events. When the list is empty nothing
     * is built and player keeps its previous value.
     */
    private void initVideo() {
        if (listColumnBoughVideo.size() > 0 && listColumnBoughVideo != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactor = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactor);
            // 创建" 负载控制"
            LoadControl loadControl = new DefaultLoadControl();
            // 使用“播放器的Factory”创建"播放器"实例。
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector,
                    loadControl);
            // 为SimpleExoPlayer准备数据源工厂。
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "galtatix"), bandwidthMeter);

            // 为SimpleExoPlayer准备提取器工厂。
            extractorsFactory = new DefaultExtractorsFactory();
            setVideoPath(dataSourceFactory, extractorsFactory);
            player.addListener(this);


        }

    }

    /**
     * Wraps video_url in an ExtractorMediaSource with no event handler or listener; prepare starts
     * loading, and state changes then arrive in onPlayerStateChanged.
     */
    private void setVideoPath(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        // 创建“媒体源”
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url),
                dataSourceFactory, extractorsFactory, null, null);
        // 通知播放器加载“媒体源”
        player.prepare(videoSource);
    }


    /**
     * The adapter reports the list index directly, so unlike the row click there is no offset to
     * subtract.
     */
    @Override
    public void onImageItemClick(int postion) {
        Intent intent;
        intent = new Intent(YiGouListActivity.this, WenGaoActivity.class);
        intent.putExtra("id", listColumnBoughVideo.get(postion).getId());
        startActivity(intent);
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

    /**
     * Writes "duration - column name" once the duration formats to something other than 00:00; a
     * 185000 ms duration is passed as 185 seconds.
     */
    private void initPlayVideo() {
        if (!TimeUtils.secToTime((int) (player.getDuration() / 1000)).equals("00:00")) {
            System.out.println("initPlayVideo" + TimeUtils.secToTime((int) (player.getDuration() / 1000)));
            tv_video_time.setText(TimeUtils.secToTime((int) (player.getDuration() / 1000)) + "  -  " + listColumnBoughVideo.get(currentposition).getColumn_name());
        }
    }

    /**
     * Only the ExoPlayer READY and ENDED states change anything; every other case only logs.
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
            case ExoPlayer.STATE_BUFFERING:
                System.out.println("播放状态: 暂停 PAUSED");
                break;
            case ExoPlayer.STATE_READY:
                System.out.println("initPlayVideo;" + playWhenReady);
                // Skipped while finishing. It refreshes the time label, then for types 3 and 2
                // opens AudioActivity once per load: isLoad blocks repeats, and hasNext blocks it
                // when the bottom bar has already opened that screen.
                if (!isFinishing()) {

                    showDialog("请稍后...");
                    if (playWhenReady) {
                        initPlayVideo();
                    } else {
                        initPlayVideo();
                    }
                    dialogCancel();
                    if (!isLoad && !hasNext) {
                        if (listColumnBoughVideo.get(currentposition).getType() == 3) {
                            Intent intent = new Intent(YiGouListActivity.this, AudioActivity.class);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                            isLoad = true;
                        } else if (listColumnBoughVideo.get(currentposition).getType() == 2) {
                            Intent intent = new Intent(YiGouListActivity.this, AudioActivity.class);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                            isLoad = true;
                        }
                    }

                }
                System.out.println("播放状态: 准备 playing;" + playWhenReady);
                break;
            // Advances from PlayerCache's stored position, not from currentposition. With 6 rows,
            // a stored 4 plays index 5, while a stored 5 gives 6, which is past the end, so
            // currentposition resets to 0 and a toast is shown with nothing played.
            case ExoPlayer.STATE_ENDED:
                System.out.println("播放状态: 快速传递");
                currentposition = PlayerCache.getInstance().getPosition();
                currentposition = currentposition + 1;
                if (currentposition < listColumnBoughVideo.size() && currentposition >= 0) {
                    PlayerCache.getInstance().setPosition(currentposition);
                    // In the isGuangbo mode the advance is handed off by broadcasting
                    // "com.galtatix.media.next". Otherwise the next row is played here.
                    if (PlayerCache.getInstance().isGuangbo()) {
                        Intent intents = new Intent();
                        intents.setAction("com.galtatix.media.next");
                        sendBroadcast(intents);
                    } else {
                        // Same play sequence as a row tap, for the next index.
                        rl_play.setVisibility(View.VISIBLE);
                        cacheVideoList();
                        video_url = listColumnBoughVideo.get(currentposition).getVideo_url();
                        runningid = listColumnBoughVideo.get(currentposition).getId();
                        setIsClcik(currentposition, video_url);
                        PlayerCache.getInstance().setPlayFlag(true);
                        removeVideoAndInitVideo();
                        Glide.with(YiGouListActivity.this).load(listColumnBoughVideo.get(currentposition).getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                        tv_title.setText(listColumnBoughVideo.get(currentposition).getTitle());
                        PlayerCache.getInstance().setPlaykey(video_url + "," + runningid);
                        continuePlay();
                    }
                } else {
                    currentposition = 0;
                    Toast.makeText(YiGouListActivity.this, "数据超过了最大的", Toast.LENGTH_LONG).show();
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

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * activity. It writes the second count from arg1, formatted, plus the current row's column
     * name into tv_video_time. Messages are dropped once the weak reference is cleared.
     */
    private class MyHandler extends Handler {
        private final WeakReference<YiGouListActivity> mActivity;

        private MyHandler(YiGouListActivity activity) {
            mActivity = new WeakReference<YiGouListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg.what == UP_TIME) {
                YiGouListActivity videoActivity = mActivity.get();
                System.out.println("=====" + TimeUtils.secToTime(msg.arg1));
                if (listColumnBoughVideo != null && listColumnBoughVideo.size() > 0) {
                    videoActivity.tv_video_time
                            .setText(TimeUtils.secToTime(msg.arg1) + "  -  " + listColumnBoughVideo.get(currentposition).getColumn_name());
                }
            }
        }
    }


    /**
     * The only message type the loop sends and the handler accepts.
     */
    private static final int UP_TIME = 0;

    /**
     * Counts runnable starts; a loop keeps running only while the value it took is still the
     * latest.
     */
    private final AtomicInteger progressGeneration = new AtomicInteger();

    // 播放期间每秒把当前进度（秒）发给 myHandler
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends once playFlag is false, a newer runnable has started, or the activity
            // is finishing. The field is re-read from PlayerCache after each tick.
            final int generation = progressGeneration.incrementAndGet();
            playFlag = PlayerCache.getInstance().isPlayFlag();
            while (playFlag && generation == progressGeneration.get() && !isFinishing()) {
                Message msg = new Message();
                msg.what = UP_TIME;
                // Whole seconds, so 61500 ms is sent as 61.
                msg.arg1 = (int) (player.getCurrentPosition() / 1000);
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
    public void onPlayerError(ExoPlaybackException e) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Restores playback started elsewhere: the player comes from PlayerCache by the stored play
     * key, and when none is found the bottom bar is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        System.out.println("PlayerCache.getInstance()====" + PlayerCache.getInstance().getmMediaList());
        String playkey = PlayerCache.getInstance().getPlaykey();
        player = PlayerCache.getInstance().get(playkey);
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            // The key is "url,id". The URL is taken as the text before the first comma and the id
            // as the text after the last comma.
            video_url = playkey.split(",")[0];
            runningid = Integer.parseInt(playkey.substring(playkey.lastIndexOf(',') + 1));
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> bean = PlayerCache.getInstance().getmMediaList();
            // The title and cover come from PlayerCache's media list at its stored position, which
            // cacheVideoList filled, rather than from this screen's list.
            int currentpostion = PlayerCache.getInstance().getPosition();
            setIsClcik(currentpostion, video_url);
            Glide.with(YiGouListActivity.this).load(bean.get(currentpostion).getCover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
            tv_title.setText(bean.get(currentpostion).getTitle());
            // Resuming restarts the progress loop; pausing only makes sure the player and the
            // icons show the paused state.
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
     * Back always finishes with result 101 and the url, flag, position and id, even when nothing
     * is playing, and reports the key as not handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("url", video_url);
            mIntent.putExtra("playFlag", playFlag);
            mIntent.putExtra("position", currentposition);
            mIntent.putExtra("runningid", runningid);
            setResult(101, mIntent);
            finish();
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

}
