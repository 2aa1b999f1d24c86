/*
 * Shows one purchased column content item, fetched by the intent's id from the
 * "columnbought/content" endpoint. It fills the title, expert, time, detail text, optional top and
 * bottom images and a list of user messages, and pull-to-refresh and the loading view's retry run
 * the same request again. It also drives a mini player bar for a SimpleExoPlayer kept in
 * PlayerCache: onResume takes the cached player and its play state, the bar button toggles between
 * continuePlay and pausePlay, and continuePlay starts a worker loop that sends the position to
 * MyHandler once a second while playFlag stays true. initData runs initView first because the load
 * callback writes into views and the list that initView creates.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ColumnBoughtBeanAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ColumnBoughtContentBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.LoadingView;
import com.galtatix.media.view.MyListView;
import com.galtatix.media.view.ShareDialog;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshBase;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Serves as the click listener for the share button and the write-message icon, both registered in
 * initView. Other clicks use anonymous listeners.
 */
public class WenGaoActivity extends BaseActivity implements View.OnClickListener {
/**
 * A single-thread executor runs one submitted task at a time. continuePlay submits the runnable
 * only when no earlier one is still running.
 */
private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * Future of the last submitted position loop. continuePlay checks whether it is null or done
     * before submitting again.
     */
    private Future<?> positionTask;
    /**
     * Borrowed from PlayerCache on each onResume. It is null when the cache holds no player under
     * the current key, and the bar is then hidden.
     */
    private SimpleExoPlayer player;
    /**
     * The part of the cache key before the first comma. continuePlay rebuilds the key as
     * video_url, a comma, then runningid.
     */
    private String video_url;
    /**
     * Volatile because the main thread writes it in continuePlay, pausePlay and onDestroy, while
     * the worker loop reads it on another thread.
     */
    private volatile boolean playFlag;
    private static final int UP_TIME = 0;
    RelativeLayout navigation_left;
    RelativeLayout navigation_right;
    LinearLayout abovell;
    private WebView wbDetail;
    PullToRefreshScrollView pullScrollView;
    /**
     * id comes from the intent extra "id", with 0 as the default. It is sent as the request
     * parameter and passed on to the message screens.
     */
    int currentposition, id;
    @BindView(R.id.loadView)
    LoadingView loadView;
    View shareview;
    MyListView lv_awengao;
    TextView tv_reply_num, tv_time;
    ImageView iv_write_message;
    ColumnBoughtBeanAdapter adapter;
    TextView tv_detail, tv_expert_name, tvTitle;
    /**
     * The same list instance the adapter wraps. Loads clear it and refill it rather than replace
     * it.
     */
    List<ColumnBoughtContentBean.DataBean.ListBean> listColumnBoughtContent;
    private ColumnBoughtContentBean bean;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    @BindView(R.id.tvAllMessage)
    TextView tvAllMessage;
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper.
     */
    private final MyHandler myHandler = new MyHandler(WenGaoActivity.this);
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.iv_small_image)
    ImageView iv_small_image;
    @BindView(R.id.tv_video_time)
    TextView tv_video_time;
    @BindView(R.id.ll_bofang)
    LinearLayout ll_bofang;
    @BindView(R.id.iv_bofang)
    ImageView iv_bofang;
    @BindView(R.id.ll_big)
    LinearLayout ll_big;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivTopView)
    ImageView ivTopView;
    @BindView(R.id.ivBottomView)
    ImageView ivBottomView;
    /**
     * Used as the part after the comma in the key that continuePlay stores the player under.
     */
    int runningid;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_wengao;
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        // Must run before loadcolumnboughtcontent, because the success callback uses tvTitle,
        // tv_time, the list and the adapter that initView sets up.
        initView();
        loadcolumnboughtcontent();
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadcolumnboughtcontent();
            }
        });

        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                loadcolumnboughtcontent();
            }
        });
        // The close button hides the bar and clears the cached play data. It is only visible while
        // paused, because continuePlay hides it and pausePlay shows it.
        rlDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_play.setVisibility(View.GONE);
                        PlayerCache.getInstance().clearPlayData();
                    }
                });
        ll_bofang.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the player's own playWhenReady rather than playFlag, so
                        // it follows the player's actual state.
                        if (player.getPlayWhenReady()) {
                            pausePlay();
                        } else {
                            continuePlay();
                        }
                    }
                });

        ll_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(WenGaoActivity.this, AudioActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
        });

        tvAllMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                openActivity(AllLiuYanActivity.class,bundle);
            }
        });

        // Posted so the scroll to the top runs after the pending layout pass, leaving the page at
        // its top once its content is laid out.
        pullScrollView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                pullScrollView.getRefreshableView().scrollTo(0, 0);
            }
        });
    }

    /**
     * Sends a GET request with the id. On success the response is parsed with Gson into bean, and
     * the views are filled only when the code is 0. On failure the error state with retry is
     * shown.
     */
    private void loadcolumnboughtcontent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        HttpManager.RequestByGet(this, "columnbought/content", params, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String result) {
                // Both indicators are ended before parsing, so they close even when the response
                // code is not 0.
                loadView.loadComplete();
                pullScrollView.onRefreshComplete();
                MyLogUtils.info("result:" + result);
                // bean is assigned before the code check, so the share button sees a parsed bean
                // after any successful response.
                bean = new Gson().fromJson(result, ColumnBoughtContentBean.class);
                if (bean.getCode() == 0) {
                    ColumnBoughtContentBean.DataBean.InfoBean infoBean = bean.getData().getInfo();
                    tvTitle.setText(infoBean.getTitle());

                    tv_expert_name.setText(infoBean.getExpert_name());
                    tv_time.setText(infoBean.getTimeX());
                    // TextUtils.isEmpty is true for null or a zero-length string, and either case
                    // shows the fixed fallback text.
                    if (TextUtils.isEmpty(infoBean.getDetail())) {
                        tvDetail.setText("默认值");
                    } else {
                        tvDetail.setText(infoBean.getDetail());
                    }
                    // Each image view is hidden when its URL is empty. Otherwise Glide loads it,
                    // showing the bg_item color as both placeholder and error image.
                    if(TextUtils.isEmpty(infoBean.getDetail_top_img())){
                        ivTopView.setVisibility(View.GONE);
                    } else {
                        ivTopView.setVisibility(View.VISIBLE);
                    Glide.with(WenGaoActivity.this).load(infoBean.getDetail_top_img()).placeholder(R.color.bg_item).error(R.color.bg_item).into(ivTopView);
                }
                    if(TextUtils.isEmpty(infoBean.getDetail_down_img())){
                        ivBottomView.setVisibility(View.GONE);
                    } else {
                        ivBottomView.setVisibility(View.VISIBLE);
                    Glide.with(WenGaoActivity.this).load(infoBean.getDetail_down_img()).placeholder(R.color.bg_item).error(R.color.bg_item).into(ivBottomView);
                }
                    // The count is the size of the returned list. For example, 3 messages shows
                    // the label, two spaces, then 3.
                    tv_reply_num.setText("用户留言  " + bean.getData().getList().size());
                    // Clears and refills the adapter's own list, then notifies, so the adapter
                    // sees the new rows without being recreated.
                    listColumnBoughtContent.clear();
                    listColumnBoughtContent.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    // The all-messages link shows only when at least one message came back.
                    if(listColumnBoughtContent.size()>0){
                        tvAllMessage.setVisibility(View.VISIBLE);
                    }else {
                        tvAllMessage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure ends the refresh and switches the loading view to its error state,
                // whose retry calls this method again.
                pullScrollView.onRefreshComplete();
                loadView.loadError();
            }
        });
    }

    /**
     * Looks up the views that have no binding annotation and wires the back button, the share
     * button and the write-message icon. It creates the list and adapter that the load callback
     * fills.
     */
    private void initView() {
        navigation_left = findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullScrollView = findViewById(R.id.pullScrollView);
        tv_reply_num = findViewById(R.id.tv_reply_num);
        wbDetail = findViewById(R.id.wbDetail);
        listColumnBoughtContent = new ArrayList<>();
        adapter = new ColumnBoughtBeanAdapter(listColumnBoughtContent, this);
        tv_detail = findViewById(R.id.tv_detail);
        tv_time = findViewById(R.id.tv_time);
        tvTitle = findViewById(R.id.tvTitle);
        tv_expert_name = findViewById(R.id.tv_expert_name);
        iv_write_message = findViewById(R.id.iv_write_message);
        navigation_right = findViewById(R.id.navigation_right);
        navigation_right.setOnClickListener(this);
        iv_write_message.setOnClickListener(this);
        lv_awengao = findViewById(R.id.lv_awengao);
        lv_awengao.setAdapter(adapter);
    }


    ShareDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_right:
                if (bean != null) {

                    dialog = new ShareDialog(this, bean.getData().getInfo().getName(), "",
                            bean.getData().getInfo().getShare_url(), "article", bean.getData().getInfo().getId() + "");
                    dialog.builder().show();
                }
                break;
            case R.id.iv_write_message:
                // Opens the message-writing screen with the same content id.
                Intent intent = new Intent(this, LiuYanActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // The play key, the player and the play flag all come from PlayerCache, so state set on
        // another screen carries over. For example, a key "a.mp3,5" gives a video_url of "a.mp3".
        super.onResume();
        String playkey = PlayerCache.getInstance().getPlaykey();
        player = PlayerCache.getInstance().get(playkey);
        playFlag = PlayerCache.getInstance().isPlayFlag();
        if (player != null) {
            video_url = playkey.split(",")[0];
            rl_play.setVisibility(View.VISIBLE);
            List<MediaBean> listSampleColumnIntroDetail = PlayerCache.getInstance().getmMediaList();
            int currentPosition = PlayerCache.getInstance().getPosition();

            // Cover, title and time come from the cached media list at the cached position, and
            // only when that list is non-empty.
            if (listSampleColumnIntroDetail != null && listSampleColumnIntroDetail.size() > 0) {
                Glide.with(this).load(listSampleColumnIntroDetail.get(currentPosition).getPlay_cover()).placeholder(R.color.bg_item).error(R.color.bg_item).into(iv_small_image);
                tv_title.setText(listSampleColumnIntroDetail.get(currentPosition).getTitle());
                tv_video_time.setText(listSampleColumnIntroDetail.get(currentPosition).getVideo_time() + "  -  " + listSampleColumnIntroDetail.get(currentPosition).getColumn_name());
            }
            // State is applied through continuePlay or pausePlay so the button icon, the close
            // button and the position loop all match the cached flag.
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
     * Stores the player back under its key and starts playback. It sets the flag in both the cache
     * and the field, starts the position loop if none is running, and hides the close button.
     */
    private void continuePlay() {
        PlayerCache.getInstance().put(video_url + "," + runningid, player);
        player.setPlayWhenReady(true);
        iv_bofang.setBackgroundResource(R.drawable.icon_stop);
        // The cache flag is set before the loop is submitted because the loop reads the cache flag
        // when it starts.
        PlayerCache.getInstance().setPlayFlag(true);
        playFlag = true;
        // Together with the single-thread executor, this keeps at most one loop going. A second
        // task queued behind a loop that runs until pause would never start.
        if (positionTask == null || positionTask.isDone()) {
            positionTask = executors.submit(runnable);
        }
        rlDelete.setVisibility(View.GONE);
    }

    /**
     * Sets playFlag to false, which the running loop checks after each one-second sleep, so the
     * loop ends within about a second. The close button becomes visible again.
     */
    private void pausePlay() {
        iv_bofang.setBackgroundResource(R.drawable.icon_play);
        player.setPlayWhenReady(false);
        PlayerCache.getInstance().setPlayFlag(false);
        playFlag = false;
        rlDelete.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cleared before shutdownNow, so the loop's sleep is interrupted, the interrupt is caught,
        // and the next check sees false and exits.
        playFlag = false;
        executors.shutdownNow();
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not need the activity to
     * still exist.
     */
    private class MyHandler extends Handler {
        private final WeakReference<WenGaoActivity> mActivity;

        private MyHandler(WenGaoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity has been garbage-collected.
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case UP_TIME: {
                    WenGaoActivity activity = mActivity.get();
                    break;
                }
            }
        }
    }


    // Posts the playback position (in seconds) once a second while playing
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The first value comes from the cache flag. After that the loop re-reads only the
            // field, which continuePlay, pausePlay and onDestroy set.
            playFlag = PlayerCache.getInstance().isPlayFlag();
            while (playFlag) {
                Message msg = new Message();
                msg.what = UP_TIME;
                // Position is in milliseconds, so for example 65400 ms becomes arg1 = 65.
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
