/*
 * Drives the full-screen, landscape player for whatever item DataContext currently points at,
 * sharing the one GaltaTixBase.mExoPlayer with the VideoBar widget. _FullView reads the array and
 * current item from DataContext, registers mExtListener on the VideoBar and picks the cover, video
 * surface or PDF layout by the item's type. VideoBar then calls back into that listener to fill
 * the seek bar, the time labels and the PDF page. When playback ends, _PlayerNext advances the
 * DataContext index and either refreshes through _FullView or, for a locked item, restores the
 * index and opens the shop dialog. The toolbars hide three seconds after opening, and a tap shows
 * them again.
 */
package com.galtatix.media.widget.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.base.R;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.request.download.DownloadListener;
import com.galtatix.media.request.download.DownloadUtil;
import com.galtatix.media.widget.dialog.ShopDailog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen player for the item DataContext marks as current: type 1 shows a cover image, type 2
 * the video surface, type 3 a downloaded PDF whose pages follow playback. The player itself is the
 * shared GaltaTixBase.mExoPlayer, so settings changed here outlive this screen.
 */
public class VideoFullActivity extends BaseActivity {
    private Toolbar mToolBar;
    private RelativeLayout mToolback;
    private RelativeLayout mBottomBar;
    private TextView mPDFPage;
    private ImageView mLocation;
    private ImageView mPDFLast, mPDFNext;
    private TextureView mMP4View;
    private ImageView mMP3View;
    private PDFView mPDFView;
    private VideoBar mVideoBar;
    /**
     * Set at the end of initView and read in finish to log how many milliseconds the screen stayed
     * open.
     */
    private Date mStartTime;

    //Buffer  Progress  Bar
    private TextView mVideoStartTime;
    private SeekBar mVideoProgress;
    private TextView mVideoOverTime;
    /**
     * Buffer and Formatter passed to Util.getStringForTime for both time labels; they are created
     * in initView, before VideoBar can call the listener.
     */
    private StringBuilder mBuilder;
    private Formatter mFormatter;

    private TextView mTextView;


    /**
     * Cached references to DataContext's array and current item, refreshed by each _FullView call;
     * the listener and click handlers read the item's type and pdf_time from here.
     */
    private List<JSONObject> mVideoArray;
    private JSONObject mVideoItem;

    /**
     * Callbacks VideoBar invokes once _FullView registers this listener; each one reads positions
     * straight from the shared player.
     */
    private ExtVideoListener mExtListener
            = new ExtVideoListener() {
        // Guards _PlayerNext so that repeated ended-state callbacks advance only one item; it is
        // cleared when advancing starts and set back two seconds later.
        boolean isNext = true;

        @Override
        public void _SetMaxProgress() {
            // The seek bar works in whole seconds: a 125000 ms duration gives a max of 125, the
            // same unit setProgress writes and onStopTrackingTouch reads back.
            mVideoProgress.setMax((int) (GaltaTixBase.mExoPlayer.getDuration() / 1000));
            mVideoOverTime.setText(Util.getStringForTime(mBuilder, mFormatter, GaltaTixBase.mExoPlayer.getDuration()));
        }

        @Override
        public void _UpdateBufferProgress() {
            // Buffered position is shown as the seek bar's secondary progress, in the same seconds
            // unit.
            mVideoProgress.setSecondaryProgress((int) (GaltaTixBase.mExoPlayer.getBufferedPosition() / 1000));
        }

        @Override
        public void _UpdatePlayProgress() {
            long mTime = GaltaTixBase.mExoPlayer.getCurrentPosition();
            mVideoProgress.setProgress((int) (mTime / 1000));
            mVideoStartTime.setText(Util.getStringForTime(mBuilder, mFormatter, mTime));
            if (mVideoItem.getIntValue("type") == 3) {
                // pdf_time is a JSON array of page start times in seconds, one per page, and it is
                // parsed again on every progress update.
                String pdf_time = mVideoItem.getString("pdf_time");
                List<Integer> pdfArray = JSONObject.parseArray(pdf_time, Integer.class);

                int mCurrentPage = mPDFView.getCurrentPage();

                // turn to the next page once playback reaches its start time (seconds)
                if ((mCurrentPage + 1) < pdfArray.size()) {
                    // With [0,30,95] on page 0, reaching 30000 ms jumps to page 1; only one page
                    // is advanced per update, so a later position catches up over successive
                    // calls.
                    int mCurrentSize = pdfArray.get(mCurrentPage + 1);
                    if (mTime >= mCurrentSize * 1000) {
                        mPDFView.jumpTo(mCurrentPage + 1, false);
                    }
                }
            }
        }

        @Override
        public void _PlayerNext() {
            // A missing player counts as idle, so nothing advances.
            int state = GaltaTixBase.mExoPlayer == null ? Player.STATE_IDLE : GaltaTixBase.mExoPlayer.getPlaybackState();
            if (state == Player.STATE_ENDED) {
                if (isNext) {
                    int currentIndex = DataContext._Instance()._GetIndex();
                    // The last index closes the screen instead of wrapping to the first item.
                    if (currentIndex == (mVideoArray.size() - 1)) {
                        iToaster.INSTANCE.showShort("没有下一集了");
                        finish();
                        return;
                    }
                    iLogger.INSTANCE.e("播放下一条");
                    isNext = false;
                    currentIndex++;
                    // The index is moved before the access check because _GetPlayerItem reads the
                    // item at the stored index.
                    DataContext._Instance()._SetIndox(currentIndex);
                    final JSONObject mItem = DataContext._Instance()._GetPlayerItem();

                    // Items are playable when the DataContext type is "1" or the item's
                    // is_free_zone is "1"; otherwise the index is put back so the current item
                    // stays selected, and the shop dialog opens.
                    if (!DataContext._Instance()._GetType().equals("1") && !mItem.getString("is_free_zone").equals("1")) {
                        currentIndex--;
                        DataContext._Instance()._SetIndox(currentIndex);
                        _ShowShop();
                        return;
                    }
                    // The new item is handed to VideoBar to play, then _FullView refreshes the
                    // cached item and switches the layout to its type.
                    mVideoBar.onPlayerVideo(mItem);
                    mVideoBar.onFillView();
                    _FullView();
                    // Re-arms the guard on the main thread after two seconds.
                    Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            isNext = true;
                        }
                    });
                }
            }
        }
    };


    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.location) {
                iToaster.INSTANCE.showShort("定位");
                // Jumps to the page whose time range holds the current position. It finds the
                // first start time at or after the position and goes one page back. With [0,30,95]
                // at 40000 ms, 95 is the first match, so page 1 is shown. A position past the last
                // start time jumps to the last page.
                long mInt = GaltaTixBase.mExoPlayer.getCurrentPosition();
                iLogger.INSTANCE.e("---->" + mInt);
                String pdf_time = mVideoItem.getString("pdf_time");
                List<Integer> pdfArray = JSONObject.parseArray(pdf_time, Integer.class);
                for (int i = 0; i < pdfArray.size(); i++) {
                    int index = pdfArray.get(i);
                    index = index * 1000;
                    iLogger.INSTANCE.e("---->" + (mInt <= index));
                    if (mInt <= index) {
                        mPDFView.jumpTo(i - 1, false);
                        return;
                    }
                }
                mPDFView.jumpTo(pdfArray.size() - 1, false);
            } else if (v.getId() == R.id.pdf_last) {
                int currentPage = mPDFView.getCurrentPage();
                int pageCount = mPDFView.getPageCount();
                iLogger.INSTANCE.e("" + currentPage);
                iLogger.INSTANCE.e("" + pageCount);
                if ((currentPage - 1) >= 0) {
                    mPDFView.jumpTo(currentPage - 1, false);
                } else {
                    iToaster.INSTANCE.showShort("已经是第一页了");
                }
            } else if (v.getId() == R.id.pdf_next) {
                int currentPage = mPDFView.getCurrentPage();
                int pageCount = mPDFView.getPageCount();
                iLogger.INSTANCE.e("" + currentPage);
                iLogger.INSTANCE.e("" + pageCount);
                if ((currentPage + 1) < pageCount) {
                    mPDFView.jumpTo(currentPage + 1, false);
                } else {
                    iToaster.INSTANCE.showShort("已经是最后一页了");
                }
            } else if (v.getId() == R.id.video_speed) {
                // Opens SelectPicPopupWindow as a separate activity; finish later resets the
                // shared player's speed and pitch to 1.
                startActivity(new Intent(mContext, SelectPicPopupWindow.class));
            }
        }
    };


    @Override
    protected void onClickLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.video_full_activity;
    }

    @Override
    protected void initView() {
        // The screen stays on and locked to landscape while this activity runs; onTouchEvent shows
        // the bars only when the orientation is landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mBuilder = new StringBuilder();
        mFormatter = new Formatter(mBuilder, Locale.getDefault());

        mVideoBar = (VideoBar) findViewById(R.id.video_bar);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolback = (RelativeLayout) findViewById(R.id.toolback);
        mToolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPDFPage = (TextView) findViewById(R.id.pdf_page);
        mLocation = (ImageView) findViewById(R.id.location);
        mLocation.setOnClickListener(mOnClick);
        mPDFLast = (ImageView) findViewById(R.id.pdf_last);
        mPDFNext = (ImageView) findViewById(R.id.pdf_next);
        mPDFLast.setOnClickListener(mOnClick);
        mPDFNext.setOnClickListener(mOnClick);
        mMP3View = (ImageView) findViewById(R.id.mp3_view);
        mMP4View = (TextureView) findViewById(R.id.mp4_view);
        mPDFView = (PDFView) findViewById(R.id.pdf_view);

        // Binds the shared player's video output to this TextureView; onDestroy detaches it again.
        GaltaTixBase.mExoPlayer.setVideoTextureView(mMP4View);

        mBottomBar = (RelativeLayout) findViewById(R.id.bottombar);
        mVideoStartTime = (TextView) findViewById(R.id.video_start_time);
        mVideoOverTime = (TextView) findViewById(R.id.video_over_time);
        mVideoProgress = (SeekBar) findViewById(R.id.video_progress);
        mTextView = (TextView) findViewById(R.id.video_speed);
        mTextView.setOnClickListener(mOnClick);


        mVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                iLogger.INSTANCE.e("----->" + seekBar.getMax());
                iLogger.INSTANCE.e("----->" + seekBar.getProgress());
                // The seek happens only when the drag ends; progress in seconds is turned back
                // into milliseconds, so 45 seeks to 45000 ms.
                GaltaTixBase.mExoPlayer.seekTo(seekBar.getProgress() * 1000);
                mVideoBar.onFillView();
            }
        });
        // Hides the toolbar and bottom bar three seconds after opening; a tap brings them back
        // through onTouchEvent.
        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                AnimationUtil._HideView(mToolBar, mBottomBar);
            }
        });
        mStartTime = new Date();
    }


    /**
     * 点击界面显示工具条
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down action counts, so one tap schedules one hide timer; the event still goes
        // on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AnimationUtil._ShowView(mToolBar, mBottomBar);
                Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        AnimationUtil._HideView(mToolBar, mBottomBar);
                    }
                });
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // Speed and pitch go back to 1 before closing, because the player outlives this screen and
        // would otherwise keep a changed speed in other screens.
        if (GaltaTixBase.mExoPlayer != null) {
            PlaybackParameters pb = new PlaybackParameters(1f, 1f);
            GaltaTixBase.mExoPlayer.setPlaybackParameters(pb);
        }

        super.finish();
        Date mEndTime = new Date();
        // Time elapsed since initView, in milliseconds; it is only logged.
        long mLearnTime = mEndTime.getTime() - mStartTime.getTime();

        iLogger.INSTANCE.e("---------------->" + mLearnTime);
    }

    @Override
    protected void onDestroy() {
        if (GaltaTixBase.mExoPlayer != null) {
            // Detaches this screen's surface so the shared player is no longer bound to a
            // destroyed view.
            GaltaTixBase.mExoPlayer.clearVideoTextureView(mMP4View);
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        _FullView();
    }


    /**
     * Called from initData and again from _PlayerNext after the DataContext index moves, so it
     * re-reads the array and item and registers the listener each time.
     */
    public void _FullView() {
        mVideoBar.onFillView();
        mVideoBar.setExtListener(mExtListener);
        mVideoArray = DataContext._Instance()._GetArray();
        mVideoItem = DataContext._Instance()._GetPlayerItem();
        iLogger.INSTANCE.e("----->" + mVideoItem.toString());
        // getIntValue yields 0 for a missing type, which matches no branch and leaves every view
        // as it was.
        int mType = mVideoItem.getIntValue("type");
        if (mType == 1) {
            // Type 1 shows only the cover image and hides the surface, the PDF view and every page
            // control.
            ImageLoader.getInstance().displayImage(mVideoItem.getString("play_cover"), mMP3View, GaltaTixBase.iImageOptions);
            mMP3View.setVisibility(View.VISIBLE);
            mMP4View.setVisibility(View.GONE);
            mPDFView.setVisibility(View.GONE);
            mLocation.setVisibility(View.GONE);
            mPDFLast.setVisibility(View.GONE);
            mPDFNext.setVisibility(View.GONE);
        } else if (mType == 2) {
            // Type 2 binds the surface again and shows only it.
            GaltaTixBase.mExoPlayer.setVideoTextureView(mMP4View);
            mMP3View.setVisibility(View.GONE);
            mMP4View.setVisibility(View.VISIBLE);
            mPDFView.setVisibility(View.GONE);
            mLocation.setVisibility(View.GONE);
            mPDFLast.setVisibility(View.GONE);
            mPDFNext.setVisibility(View.GONE);
        } else if (mType == 3) {
            mMP3View.setVisibility(View.GONE);
            mMP4View.setVisibility(View.GONE);
            // Type 3 shows the page controls at once, but the PDF view itself becomes visible only
            // after _ShowPDF finishes the download.
            mLocation.setVisibility(View.VISIBLE);
            mPDFLast.setVisibility(View.VISIBLE);
            mPDFNext.setVisibility(View.VISIBLE);
            _ShowPDF(mVideoItem);
        }
    }


    /**
     * The PDF is downloaded again on every call. View work is posted to the UI thread, and a
     * failed download is logged and shown as a toast, while the PDF view stays hidden.
     */
    public void _ShowPDF(JSONObject item) {
        DownloadUtil mUtil = new DownloadUtil();
        mUtil.downloadFile(item.getString("pdf_url"), new DownloadListener() {
            @Override
            public void onStart() {
                iLogger.INSTANCE.e("onStart");
            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(String savePath, final File file) {
                iLogger.INSTANCE.e("onFinish" + savePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The document opens at page 0, so the page-following in
                        // _UpdatePlayProgress starts from the first page.
                        mPDFView.fromFile(file)
                                .defaultPage(0)
                                .onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                        // Pages are zero-based, so page 0 of 12 shows as "1/12".
                                        mPDFPage.setText((page + 1) + "/" + pageCount);
                                    }
                                })
                                .enableAnnotationRendering(true)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        iLogger.INSTANCE.e("PDF总页数：" + nbPages);
                                    }
                                })
                                .scrollHandle(new DefaultScrollHandle(mContext))
                                .spacing(10)
                                .onPageError(new OnPageErrorListener() {
                                    @Override
                                    public void onPageError(int page, Throwable t) {
                                    }
                                })
                                .load();
                        // A tap on the PDF shows the bars the same way onTouchEvent does;
                        // returning false lets PDFView still handle the touch for scrolling.
                        mPDFView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        AnimationUtil._ShowView(mToolBar, mBottomBar);
                                        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                iLogger.INSTANCE.e("---->" + aLong);
                                                AnimationUtil._HideView(mToolBar, mBottomBar);
                                            }
                                        });
                                    }
                                }
                                return false;
                            }
                        });
                        mPDFView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(final String erroInfo) {
                iLogger.INSTANCE.e("onFailure" + erroInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iToaster.INSTANCE.showShort("PDF加载失败");
                    }
                });
            }
        });
    }

    /**
     * Opens the purchase dialog when a locked item would play next.
     */
    public void _ShowShop() {
        iToaster.INSTANCE.showShort("购买弹窗");
        iLogger.INSTANCE.e("购买弹窗");
        ShopDailog._GetInstance(_mActivity).initView().initClickListener(new ShopDailog.ShopDialogClickListener() {
            @Override
            public void onJumpColumn(final String columnId) {
                Intent intent = new Intent();
                // The column screen is started by class name with the current DataContext type and
                // the fixed extras itemId "9999" and init "shoufei", and then this screen closes.
                intent.setClassName(VideoFullActivity.this.mContext, "com.galtatix.media.activity.ColumnInfoActivity");
                intent.putExtra("columnId", columnId);
                intent.putExtra("type", DataContext._Instance()._GetType());
                intent.putExtra("itemId", "9999");
                intent.putExtra("init", "shoufei");
                startActivity(intent);
                finish();
            }

            @Override
            public void onBuyColumn(String columnId) {
                // Buying only shows a toast; no purchase screen is opened.
                iToaster.INSTANCE.showShort("跳转到购买页面");
            }
        }).show();
    }


}
