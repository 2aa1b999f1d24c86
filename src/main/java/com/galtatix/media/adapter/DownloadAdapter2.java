/*
 * Shows download tasks in a RecyclerView, one row per DownloadInfo, and keeps each row in step
 * with the download manager. Binding a row looks up a locally stored record to fill the name,
 * duration and column texts, then attaches a fresh listener and draws the progress and action
 * button from the item's status. Tapping the action button resumes, pauses or removes the download
 * depending on that status. When the download reports a change, the listener first drops the local
 * record if the status is 7, then redraws the row, and publishes an EventBus event and a broadcast
 * on completion. The database controller is shared by all rows and stays null if it could not be
 * opened, so every use checks it first.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseRecyclerViewAdapter;
import com.galtatix.media.download.callback.MyDownloadListener;
import com.galtatix.media.download.db.DBController;
import com.galtatix.media.download.domain.MyBusinessInfLocal;
import com.galtatix.media.download.event.DownloadStatusChanged;
import com.galtatix.media.util.MyToastUtils;

import java.lang.ref.SoftReference;
import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class DownloadAdapter2 extends BaseRecyclerViewAdapter<DownloadInfo, DownloadAdapter2.ViewHolder> {

    /**
     * Opened once in the constructor and used both to read row details and to delete them; null
     * when opening failed.
     */
    private DBController dbController;

    public DownloadAdapter2(Context context) {
        super(context);
        try {
            // The application context is handed to the shared controller instead of the adapter's
            // own context. A SQLException is only logged, which leaves the field null.
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_dowmloaded, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadInfo downloadInfo = getData(position);
        //获取基础信息
        try {
            // The local record is keyed by the hash code of the download URI. notifyDownloadStatus
            // deletes by the same key, so both places must derive it the same way.
            MyBusinessInfLocal myDownloadInfoById = dbController == null ? null : dbController.findMyDownloadInfoById(downloadInfo.getUri().hashCode());
            // With no local record, bindBaseInfo is skipped and the name, duration and column
            // texts are cleared.
            if (myDownloadInfoById != null) {
                holder.bindBaseInfo(myDownloadInfoById);
            } else {
                holder.tv_name.setText("");
                holder.tv_durion.setText("");
                holder.tv_column_name.setText("");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs whether or not a record was found or the lookup threw, so status and progress are
        // always drawn.
        holder.bindData(downloadInfo, position, context);
    }

    /**
     * For each listed item, pause is called once unless the manager already reports it paused. The
     * method does not wait for the items to pause.
     */
    public void setAllDataPause() {
        if (data != null && data.size() > 0) {
            for (DownloadInfo d : data) {
                // Each item's state is read back from the manager by id rather than taken from the
                // list object.
                if (!DownloadService.downloadManager.getDownloadById(d.getId()).isPause()) {
                    DownloadService.downloadManager.pause(d);
                }
            }
        }
    }

    public void setAllDataReasume() {
        if (data != null && data.size() > 0) {
            for (DownloadInfo d : data) {
                // resume is called again for as long as the manager still reports the item paused.
                // The method returns only after every item has left the paused state.
                while (DownloadService.downloadManager.getDownloadById(d.getId()).isPause()) {
                    DownloadService.downloadManager.resume(d);
                }
            }
        }
    }

    /**
     * The listener is static, so it holds no reference to the adapter, and it reaches the holder
     * only through the soft reference.
     */
    private static MyDownloadListener newDownloadListener(final DownloadInfo downloadInfo, SoftReference<Object> userTag) {
        return new MyDownloadListener(userTag) {
            @Override
            public void onRefresh() {
                if (getUserTag() != null && getUserTag().get() != null) {
                    // notifyDownloadStatus and refresh work on the holder's current downloadInfo,
                    // which may be a different item if the holder has since been rebound. The
                    // local record is deleted before the row is redrawn.
                    ViewHolder holder = (ViewHolder) getUserTag().get();
                    holder.notifyDownloadStatus();
                    holder.refresh();
                    // Publishing happens only while the holder still shows the item this listener
                    // was made for. This keeps a rebound holder from announcing another item's
                    // completion.
                    if (holder.downloadInfo == downloadInfo && downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                        holder.publishDownloadSuccessStatus();
                    }
                }
            }
        };
    }

    /**
     * Holds the views of one row. It is an inner class, so it can reach the adapter's context and
     * dbController.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAction;
        FrameLayout frameRate;
        private TextView tv_name, tv_durion, tv_column_name;
        private ProgressBar pb;
        private TextView tvRate;


        /**
         * The item currently shown. It is replaced on each bind, and the click handler and refresh
         * read it at the moment they run.
         */
        private DownloadInfo downloadInfo;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_durion = (TextView) itemView.findViewById(R.id.tv_durion);
            tv_column_name = (TextView) itemView.findViewById(R.id.tv_column_name);
            pb = (ProgressBar) itemView.findViewById(R.id.pb_rate);
            tvRate = (TextView) itemView.findViewById(R.id.tvRate);
            tvAction = (TextView) itemView.findViewById(R.id.tvAction);
            frameRate = (FrameLayout) itemView.findViewById(R.id.frameRate);
        }

        public void bindData(DownloadInfo downloadInfo, int position, Context context) {
            this.downloadInfo = downloadInfo;
            if (this.downloadInfo != null) {
                // The listener holds the holder through a SoftReference, so it does not by itself
                // keep the row view reachable. onRefresh runs the status-7 cleanup and redraws
                // only if the holder is still referenced.
                this.downloadInfo.setDownloadListener(newDownloadListener(this.downloadInfo, new SoftReference<Object>(this)));
            }

            // Draws the current status right away instead of waiting for the first listener
            // callback.
            refresh();

            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's item at click time, so a recycled row acts on whatever
                    // item it shows now.
                    if (ViewHolder.this.downloadInfo != null) {
                        switch (ViewHolder.this.downloadInfo.getStatus()) {
                            case 0:
                            case 4:
                            case 6:
                                DownloadService.downloadManager.resume(ViewHolder.this.downloadInfo);
                                break;

                            case 1:
                            case 2:
                            case 3:
                                DownloadService.downloadManager.pause(ViewHolder.this.downloadInfo);
                                break;
                            case 5:
                                DownloadService.downloadManager.remove(ViewHolder.this.downloadInfo);
                                break;
                            // Any other status, such as 7, ignores the tap.
                            default:
                                break;
                        }
                    }
                }
            });
        }

        private void refresh() {
            // With no item, only the progress is reset. Button visibility and text keep whatever
            // the recycled row last had.
            if (downloadInfo == null) {
                pb.setProgress(0);
                tvRate.setText("0");
                return;
            }
            switch (downloadInfo.getStatus()) {
                case 0:  //未开始状态
                    tvAction.setVisibility(View.VISIBLE);
                    frameRate.setVisibility(View.GONE);
                    tvAction.setText("下载");
                    break;
                case 1:       //下载中
                case 2:
                    tvAction.setVisibility(View.GONE);
                    frameRate.setVisibility(View.VISIBLE);
                    tvAction.setText("暂停");
                    try {
                        // The 100.0 makes the arithmetic floating point before the cast. For
                        // example, progress 512 of size 2048 gives 512 * 100.0 / 2048 = 25.0, so
                        // the bar is set to 25 and the text reads "25%".
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        tvRate.setText(((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize())) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                case 6:
                    tvAction.setVisibility(View.VISIBLE);
                    frameRate.setVisibility(View.GONE);
                    tvAction.setText("继续");
                    try {
                        // Same percentage as for statuses 1 and 2. Here the button stays visible,
                        // and the progress frame is hidden.
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        tvRate.setText(((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize())) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:       //等待
                    pb.setProgress(0);
                    tvRate.setText("0");
                    tvAction.setVisibility(View.VISIBLE);
                    frameRate.setVisibility(View.GONE);
                    tvAction.setText("等待");

                    break;

                // The event, broadcast and toast for status 5 are sent from the download
                // listener when the download reports success, not on every refresh.
                case 5:    //成功
                    tvAction.setText("删除");
                    tvAction.setVisibility(View.GONE);
                    frameRate.setVisibility(View.VISIBLE);
                    try {
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        tvRate.setText(((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize())) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Resets the row to its starting look and publishes the change, so the event and
                // broadcast are also sent on every refresh that sees status 7.
                case 7:    //已删除
                    pb.setProgress(0);
                    tvRate.setText("0");
                    tvAction.setVisibility(View.VISIBLE);
                    frameRate.setVisibility(View.GONE);
                    tvAction.setText("下载");
                    publishDownloadSuccessStatus();
                    break;
                default:
                    break;
            }
        }

        /**
         * Posts DownloadStatusChanged on the default EventBus and sends the "update_receiver"
         * broadcast. It needs a non-null downloadInfo, which its callers check before calling it.
         */
        private void publishDownloadSuccessStatus() {
            // Sent for both status 5 and status 7.
            EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
            //刷新列表
            context.sendBroadcast(new Intent("update_receiver"));
            // Only status 5 shows the toast. A call made from the status-7 branch sends the event
            // and broadcast without it.
            if (downloadInfo.getStatus() == 5) {
                //提示用户下载完毕
                MyToastUtils.showShortToast(context, "下载成功，请到"+"已下载中查看");
            }
        }


        public void bindBaseInfo(MyBusinessInfLocal businessInfLocal) {
            tv_name.setText(businessInfLocal.getName());
            // The duration is shown after a fixed label prefix.
            tv_durion.setText("时长：" + businessInfLocal.getVideo_time());
            tv_column_name.setText(businessInfLocal.getColumn_name());
        }

        private void notifyDownloadStatus() {
            // Runs on every refresh callback, but deletes only when the item reports status 7 and
            // a controller exists. A failed delete is only logged.
            if (downloadInfo.getStatus() == 7 && DownloadAdapter2.this.dbController != null) {
                //如果删除了，尝试删除付费信息
                try {
                    DownloadAdapter2.this.dbController.deleteMyDownloadInfo(downloadInfo.getUri().hashCode());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
