/*
 * Shows download tasks as list rows whose title and description come from a local database record
 * found by the hash of the task's URI. The button label, the visibility of the progress layout and
 * the percentage all follow the task's numeric status. convert binds a row and wires the button to
 * resume, remove or pause the task through the shared download manager. It also registers a
 * listener on the task so that later status changes redraw the row through loadRefresh. _PauseData
 * and _ResumeData act on every task in the list given to the constructor.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.download.DownloadListener;
import com.galtatix.media.download.domain.ClomunInfoLocal;

import java.sql.SQLException;
import java.util.List;

public class LoadingAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    /**
     * Holds the list given to the constructor, which _PauseData and _ResumeData walk; a null or
     * empty list makes both of them return at once.
     */
    private List<DownloadInfo> mList;

    public LoadingAdapter(@Nullable List<DownloadInfo> data) {
        super(R.layout.adapter_loading, data);
        mList=data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DownloadInfo loadInfo) {
        try {
            // The record key is the hashCode of the task URI, so only a record stored under that
            // same hash is found; a SQLException skips the title and description, and the button
            // and progress below are still bound.
            ClomunInfoLocal businessInfo = GaltaTixBase.mDbController.findMyDownloadInfoById(loadInfo.getUri().hashCode());
            if (businessInfo!=null){
                try {
                    // Any NullPointerException in this block is caught and logged, so a row whose
                    // stored item info can't be read keeps whatever title or description text its
                    // recycled views already had.
                    JSONObject itemInfo = JSONObject.parseObject(businessInfo.getItemInfo());
                    helper.setText(R.id.load_title, businessInfo.getName());
                    // Joins the two fields with four spaces, e.g. "12:30" and "Cardiology" give
                    // "12:30    Cardiology".
                    helper.setText(R.id.load_desc, itemInfo.getString("video_time")+"    "+itemInfo.getString("column_name"));
                }catch (NullPointerException e){
                    iLogger.INSTANCE.e("数据异常");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        TextView mProBtn = helper.getView(R.id.load_probtn);
        // A new listener replaces the old one on each bind, so the button always acts on the task
        // bound last; statuses 0, 4 and 6 resume, 5 removes, and 1, 2 and 3 pause, while any other
        // status, 7 included, does nothing.
        mProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (loadInfo.getStatus()) {
                    case 0:
                    case 4:
                    case 6:
                        DownloadService.downloadManager.resume(loadInfo);
                        break;
                    case 5:
                        DownloadService.downloadManager.remove(loadInfo);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        DownloadService.downloadManager.pause(loadInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        // This replaces the listener on each bind, and the holder remembers the task it shows, so
        // a recycled holder only follows the task it currently shows.
        helper.itemView.setTag(R.id.load_probtn, loadInfo);
        loadInfo.setDownloadListener(new DownloadListener() {
            @Override
            public void onRefresh() {
                if (helper.itemView.getTag(R.id.load_probtn) == loadInfo) {
                    loadRefresh(helper, loadInfo);
                }
            }
        });
        // Draws the current status at once instead of waiting for the first callback from the
        // task.
        loadRefresh(helper, loadInfo);
    }

    /**
     * Sets the button text, the visibility of load_prolay and load_probtn, and the bar and
     * percentage for one status; setGone with true shows a view and with false hides it, and a
     * status with no case leaves all views as they were.
     */
    public void loadRefresh(final BaseViewHolder helper, final DownloadInfo loadinfo){
        iLogger.INSTANCE.e("------------>当前状态（4.6.暂停中 1.2.下载中）："+loadinfo.getStatus());
        switch (loadinfo.getStatus()) {
            case 1:
            case 2:
                helper.setText(R.id.load_probtn, "暂停");
                helper.setGone(R.id.load_prolay, true);
                helper.setGone(R.id.load_probtn, false);
                try {
                    // The 100.0 makes this a floating-point division, so a zero size doesn't
                    // throw: 0 of 0 gives NaN, which casts to 0, and e.g. 350 of 1000 gives 35.0,
                    // shown as "35%".
                    int progress = (int) (loadinfo.getProgress() * 100.0 / loadinfo.getSize());
                    helper.setProgress(R.id.load_probar, progress);
                    helper.setText(R.id.load_pronum, progress+"%");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 5:
                // This toast appears on every bind or refresh of a status-5 row, not just once per
                // task.
                iToaster.INSTANCE.showShort("下载成功，请到已下载中查看");
                helper.setText(R.id.load_probtn, "删除");
                helper.setGone(R.id.load_prolay, true);
                helper.setGone(R.id.load_probtn, false);
                try {
                    int progress = (int) (loadinfo.getProgress() * 100.0 / loadinfo.getSize());
                    helper.setProgress(R.id.load_probar, progress);
                    helper.setText(R.id.load_pronum, progress+"%");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 7:
                helper.setText(R.id.load_probtn, "下载");
                helper.setGone(R.id.load_prolay, false);
                helper.setGone(R.id.load_probtn, true);
                helper.setProgress(R.id.load_probar, 0);
                helper.setText(R.id.load_pronum, 0+"%");
                break;
            case 3:
                helper.setText(R.id.load_probtn, "等待");
                helper.setGone(R.id.load_prolay, false);
                helper.setGone(R.id.load_probtn, true);
                helper.setProgress(R.id.load_probar, 0);
                helper.setText(R.id.load_pronum, 0+"%");
                break;
            case 6:
            case 4:
                helper.setText(R.id.load_probtn, "继续");
                helper.setGone(R.id.load_prolay, false);
                helper.setGone(R.id.load_probtn, true);
                try {
                    int progress = (int) (loadinfo.getProgress() * 100.0 / loadinfo.getSize());
                    helper.setProgress(R.id.load_probar, progress);
                    helper.setText(R.id.load_pronum, progress+"%");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Unlike 3 and 7, status 0 sets only the label and visibility, so the bar and
            // percentage keep what the recycled row last showed.
            case 0:
                helper.setText(R.id.load_probtn, "下载");
                helper.setGone(R.id.load_prolay, false);
                helper.setGone(R.id.load_probtn, true);
                break;
        }
    }

    /**
     * For each task it calls pause again and again until the manager's entry for that id reports
     * paused; the loop has no limit and runs on the calling thread, so the method returns only
     * once every task is paused.
     */
    public void _PauseData(){
        if (mList!=null&&mList.size()>0) {
            for (DownloadInfo downloadInfo : mList) {
                while (!DownloadService.downloadManager.getDownloadById(downloadInfo.getId()).isPause()){
                    DownloadService.downloadManager.pause(downloadInfo);
                }
            }
        }
    }
    /**
     * Mirrors _PauseData: it keeps calling resume on each task until the manager's entry for that
     * id no longer reports paused.
     */
    public void _ResumeData(){
        if (mList!=null&&mList.size()>0) {
            for (DownloadInfo downloadInfo : mList) {
                while (DownloadService.downloadManager.getDownloadById(downloadInfo.getId()).isPause()){
                    DownloadService.downloadManager.resume(downloadInfo);
                }
            }
        }
    }
}
