/*
 * Shows the downloader's unfinished tasks in a RecyclerView and offers clear-all and
 * pause/resume-all actions. initData registers the fragment with the default EventBus, gets the
 * DownloadManager from the application context, builds the adapter and fills it. From then on,
 * each DownloadStatusChanged event reloads the list through setData on the main thread. The
 * fragment stays registered until onDestroy, so initData must have run before any event or click
 * handler uses the adapter or the manager. One isPause flag decides whether the next pause-all tap
 * pauses or resumes.
 */
package com.galtatix.media.frg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.R;
import com.galtatix.media.adapter.DownloadAdapter2;
import com.galtatix.media.base.BaseFrg;
import com.galtatix.media.download.event.DownloadStatusChanged;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DowningFrg extends BaseFrg {


    @BindView(R.id.lv_downloaded_list)
    ListView lv;

    @BindView(R.id.iv_icon_play)
    ImageView iv_icon_play;

    @BindView(R.id.tvAll)
    TextView tvAll;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * True after pause-all has been applied, so the next llAllPause tap resumes everything; it
     * starts false, so the first tap pauses.
     */
    private boolean isPause = false;

    private DownloadAdapter2 downloadAdapter;
    private DownloadManager downloadManager;
    @Override
    public View initView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.frg_downing, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadManager = DownloadService.getDownloadManager(getActivity()
                .getApplicationContext());
        // Logs the current downloading list as JSON for diagnostics; setData queries the list
        // again separately.
        MyLogUtils.info("下载中数据：" + GsonUtil.toJson(downloadManager.findAllDownloading()));
        downloadAdapter = new DownloadAdapter2(getActivity());
        rv.setAdapter(downloadAdapter);
        setData();
    }

    /**
     * Runs on the main thread, so setData may update the adapter no matter which thread posted the
     * status change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadStatusChanged event) {
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Replaces the adapter's contents with a fresh query of all unfinished downloads.
     */
    private void setData() {
        downloadAdapter.setData(downloadManager.findAllDownloading());
    }

    @OnClick({R.id.llAllPause,R.id.tvClearAll})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClearAll://清除全部

                // Remove passes repeat until findAllDownloading returns null or empty. An
                // exception mid-pass is swallowed and ends the passes.
                List<DownloadInfo> datas = downloadManager.findAllDownloading();
                while (datas != null && datas.size() > 0 ) {
                    try{
                        if (datas != null && datas.size() > 0) {
                            for (DownloadInfo downloadInfo :
                                    datas) {
                                downloadManager.remove(downloadInfo);
                            }
                        }
                    }catch (Exception e){
                        break;
                    }
                    datas = downloadManager.findAllDownloading();
                }
                // The list is queried again rather than emptied, so any tasks left after an
                // interrupted pass still appear.
                downloadAdapter.setData(downloadManager.findAllDownloading());
                break;

            case R.id.llAllPause://全部暂停

                List<DownloadInfo> myDatas = downloadManager.findAllDownloading();
                // A null or empty list only shows a toast and leaves isPause, the label and the
                // icon unchanged.
                if (myDatas == null || myDatas.size() == 0) {
                    MyToastUtils.showShortToast(getContext(), "暂无下载任务");
                } else {
                    // Example: the first tap, with isPause false, shows the resume-all label and
                    // the download icon, pauses through the adapter and sets isPause to true; the
                    // next tap reverses all three.
                    if (isPause) {
                        tvAll.setText("全部暂停");
                        iv_icon_play.setImageResource(R.drawable.icon_stop_black);
                        isPause = false;
                        downloadAdapter.setAllDataReasume();
                    } else {
                        tvAll.setText("全部继续");
                        iv_icon_play.setImageResource(R.drawable.icon_download_black);
                        isPause = true;
                        downloadAdapter.setAllDataPause();
                    }
                }
                break;
            default:
                break;
        }
    }

}
