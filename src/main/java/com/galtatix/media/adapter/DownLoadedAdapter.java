/*
 * Shows in-progress downloads and drives them through the woblog downloader's DownloadService. For
 * each row, refreshView shows the stored progress, then looks up an existing download by the hash
 * of the video URL or builds a new one saved under getSaveDir. It attaches a listener that redraws
 * the bar and percentage, and it submits only downloads it has just built. setDataChange and
 * updateListView swap the whole list and refresh it. setAllPause and setAllStartDownload pause or
 * resume every DownloadManager in the static map.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.manager.mydownload.DownloadManager;
import com.galtatix.media.util.MyLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadedAdapter extends DefaultAdapter<MediaBean> {
    private Context context;
    /**
     * Reassigned by every refreshView call, so after binding it holds the download of the most
     * recently bound row.
     */
    private DownloadInfo downloadInfo;
    /**
     * Static, so its entries are shared by all adapter instances. The pause and resume methods
     * walk its values.
     */
    public static Map<Integer, DownloadManager> map = new HashMap<Integer, DownloadManager>();

    public DownLoadedAdapter(List<MediaBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * after the next notify.
     */
    public void setDataChange(List<MediaBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    protected BaseHolder<MediaBean> getHolder() {
        return new CarNewsHolder(context);
    }

    public void updateListView(List<MediaBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }


    class CarNewsHolder extends BaseHolder<MediaBean> {

        TextView tv_name;
        TextView tv_durion;
        TextView tv_column_name;
        ProgressBar pb_rate;
        TextView tvRate;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final MediaBean bean, final int position) {
            tv_name.setText(bean.getTitle());
            tv_durion.setText("时长：" + bean.getVideo_time());
            tv_column_name.setText(bean.getColumn_name());
            // Starting values come from the stored bean. The listener below takes over once the
            // downloader reports progress.
            pb_rate.setProgress(bean.getProgress());
            tvRate.setText(bean.getProgress() + "%");

            // The URL's hashCode serves as the download id, so the same URL always yields the same
            // id, and a rebound row finds its existing download that way.
            downloadInfo = DownloadService.downloadManager.getDownloadById(bean.getVideo_url().hashCode());

            // The file name is the last path segment, e.g. a/b/clip.mp4 gives clip.mp4. split
            // drops trailing empty strings, so a URL ending in a slash yields the segment before
            // the slash.
            String[] tempArray = data.getVideo_url().split("/");
            String mFileName = tempArray[tempArray.length - 1];
            String path = getSaveDir(context) + File.separator + mFileName;
            // Captured before downloadInfo may be replaced below, so the later submit check still
            // knows whether the lookup found a download.
            final boolean isNew = downloadInfo == null;
            if (isNew) {
                downloadInfo = new DownloadInfo.Builder().setUrl(data.getVideo_url())
                        .setPath(path)
                        .build();
            }
            downloadInfo.setDownloadListener(new DownloadListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onWaited() {
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onDownloading(long progress, long size) {
                    MyLogUtils.info(downloadInfo.getProgress() + ";" + downloadInfo.getSize());
                    // Skips the update when the captured bean's URL differs from the URL of the
                    // holder's data, so callbacks from a download bound earlier do not draw onto a
                    // row that now shows another item.
                    if (!bean.getVideo_url().equals(data.getVideo_url())) {
                        return;
                    }
                    // use this download's own values; the shared downloadInfo field belongs to the last bound row
                    pb_rate.setProgress((int) (progress * 100.0 / size));
                    // Same percentage as the bar, e.g. 512 of 2048 bytes gives 25%. A size of zero
                    // makes the double division infinite, or NaN when progress is also zero, and
                    // the int cast turns these into Integer.MAX_VALUE or 0.
                    tvRate.setText((int) (progress * 100.0 / size) + "%");
                }

                @Override
                public void onRemoved() {
                }

                @Override
                public void onDownloadSuccess() {
                }

                @Override
                public void onDownloadFailed(DownloadException e) {
                }

            });
            // Submitted only when no download exists yet for this URL; a rebound row reuses it.
            if (isNew) {
                DownloadService.downloadManager.download(downloadInfo);
            }

        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_dowmloaded, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_durion = (TextView) view.findViewById(R.id.tv_durion);
            tv_column_name = (TextView) view.findViewById(R.id.tv_column_name);
            pb_rate = (ProgressBar) view.findViewById(R.id.pb_rate);
            tvRate = (TextView) view.findViewById(R.id.tvRate);
            return view;
        }
    }

    //全部停止
    public void setAllPause() {
        if (map != null && map.size() > 0) {
            for (com.galtatix.media.manager.mydownload.DownloadManager c : map.values()) {
                // Passing true pauses a manager; setAllStartDownload passes false to resume it. An
                // empty map does nothing.
                c.pause(true);

            }
        }
    }

    //全部开始
    public void setAllStartDownload() {
        if (map != null && map.size() > 0) {
            for (com.galtatix.media.manager.mydownload.DownloadManager c : map.values()) {
                c.pause(false);
            }
        }
    }

    public String getSaveDir(Context ctx) {

        final String fileDir;
        // External storage is used only when it is mounted. getExternalCacheDir can still return
        // null, and then the path falls back to the external storage root followed by the package
        // name and cache. Otherwise the app's internal cache dir is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = ctx.getExternalCacheDir();
            if (f == null) {
                fileDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + ctx.getPackageName() + File.separator + "cache";
            } else {
                fileDir = f.getPath();
            }
        } else {
            File f = ctx.getCacheDir();
            fileDir = f.getPath();
        }

        return fileDir;
    }
}
