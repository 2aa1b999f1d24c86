/*
 * Lists finished downloads and lets the user reverse their order, enter a multi-select delete
 * mode, delete the chosen items, or tap one to play it. initData loads the downloaded tasks into a
 * HasDownLoadAdapter, and the adapter reports the selection count back through
 * UpdateCheckInterface. Tapping an item looks up a stored record by the hash of the task's URI,
 * sets its URL to the local file path and posts it as a HasBoFangEvent. Delete mode is a
 * view-state toggle: showType 1 with the select bar shown, or showType 0 with the normal bar.
 * onClick and the UPDATE_RECEIVER broadcast switch between these states, and showCancelInterface
 * tells the host when to show a cancel control.
 */
package com.galtatix.media.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.R;
import com.galtatix.media.adapter.HasDownLoadAdapter;
import com.galtatix.media.base.BaseFrg;
import com.galtatix.media.download.db.DBController;
import com.galtatix.media.download.domain.MyBusinessInfLocal;
import com.galtatix.media.event.HasBoFangEvent;
import com.galtatix.media.util.MyToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HasDownLoadFrg extends BaseFrg {

    @BindView(R.id.lv_downloaded_list)
    ListView lv_downloaded_list;//下载列表

    @BindView(R.id.tv_size)
    TextView tv_size;  //有效个数
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.llDx)
    LinearLayout llDx;//倒序
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.rlSelect)
    RelativeLayout rlSelect;

    @BindView(R.id.tvSelectNum)
    TextView tvSelectNum;

    private DBController dbController;
    private DownloadManager downloadManager;
    /**
     * Backing list for the adapter: llDx reverses it in place, and after a delete or a broadcast
     * reload it is replaced and handed to adapter.setDataChange.
     */
    List<DownloadInfo> listColumnBoughVideo = new ArrayList<>();
    HasDownLoadAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.activity_downloadfinish, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            dbController = DBController.getInstance(this.getContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        downloadManager = DownloadService.getDownloadManager(getActivity()
                .getApplicationContext());
        listColumnBoughVideo = downloadManager.findAllDownloaded();
        adapter = new HasDownLoadAdapter(listColumnBoughVideo, 0, getContext());
        lv_downloaded_list.setAdapter(adapter);
        // Example: three finished downloads make the count text read 共3条.
        tv_size.setText("共" + listColumnBoughVideo.size() + "条");


        adapter.setUpdateCheckInterface(new HasDownLoadAdapter.UpdateCheckInterface() {
            @Override
            public void updateCheckNumber(int number) {
                tvSelectNum.setText("已选择" + number + "条");
            }
        });
        lv_downloaded_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyBusinessInfLocal myBusinessInfLocal = null;
                try {
                    // The record key is the int hashCode of the task's URI, so it must match the
                    // key the record was saved under.
                    myBusinessInfLocal = dbController.findMyDownloadInfoById(listColumnBoughVideo.get(position).getUri().hashCode());
                    // The record's URL is replaced with the downloaded file's local path before it
                    // is posted to subscribers.
                    myBusinessInfLocal.setUrl(listColumnBoughVideo.get(position).getPath());
                    EventBus.getDefault().post(new HasBoFangEvent(myBusinessInfLocal));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registered once in onStart and unregistered in onDestroy; the null check stops a repeated
     * onStart from registering a second receiver.
     */
    private UpDateBroadCastReceiver receiver;
    /**
     * Intent action that other code broadcasts to leave delete mode or to reload the list.
     */
    public static final String UPDATE_RECEIVER = "update_receiver";

    @Override
    public void onStart() {
        super.onStart();
        if (receiver == null) {
            receiver = new UpDateBroadCastReceiver();
            getContext().registerReceiver(receiver, new IntentFilter(UPDATE_RECEIVER));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            getContext().unregisterReceiver(receiver);
        }
    }


    @OnClick({R.id.llDx, R.id.tvDelete, R.id.tvDeleteSelect})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDx://倒序
                // Reverses the backing list in place; a null or empty list is left alone, but the
                // adapter is still refreshed.
                if (listColumnBoughVideo != null && listColumnBoughVideo.size() > 0) {
                    Collections.reverse(listColumnBoughVideo);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.tvDeleteSelect://执行删除操作

                // The selection lives in the adapter's static mMap, so it is read through the
                // class rather than the adapter instance.
                if (HasDownLoadAdapter.mMap == null || HasDownLoadAdapter.mMap.size() == 0) {
                    MyToastUtils.showShortToast(getContext(), "请选择需要删除的视频");
                } else {
                    for (DownloadInfo downloadInfo : HasDownLoadAdapter.mMap.values()) {
                        downloadManager.remove(downloadInfo);
                    }


                    // After removal the finished list is queried again, so the rows and the count
                    // show only what the manager still holds.
                    listColumnBoughVideo = downloadManager.findAllDownloaded();
                    adapter.setDataChange(listColumnBoughVideo);
                    // Leaves delete mode: showType 0, select bar hidden, reverse and delete
                    // controls shown, and the host's cancel control hidden below.
                    adapter.setShowTypeChange(0);
                    tvSelect.setVisibility(View.GONE);
                    llDx.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);

                    rlSelect.setVisibility(View.GONE);
                    tv_size.setText("共" + listColumnBoughVideo.size() + "条");

                    if (showCancelInterface != null) {
                        showCancelInterface.showCancel(false);
                    }

                }

                break;
            case R.id.tvDelete://删除

                // Delete mode is entered only when there are items to delete; otherwise only a
                // toast is shown.
                if (listColumnBoughVideo != null && listColumnBoughVideo.size() > 0) {
                    tvSelect.setVisibility(View.VISIBLE);
                    llDx.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    rlSelect.setVisibility(View.VISIBLE);

                    adapter.setShowTypeChange(1);
                    if (showCancelInterface != null) {
                        showCancelInterface.showCancel(true);
                    }
                } else {
                    MyToastUtils.showShortToast(getContext(), "暂无下载视频");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 删除成功之后设置tv 与外部的回调
     */
    class UpDateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to 0 when it is missing, which takes the reload branch.
            int type= intent.getIntExtra("type", 0);
            // type 1 only leaves delete mode and does not reload; any other value reloads the list
            // and the count but keeps the current mode.
            if (type == 1){
                adapter.setShowTypeChange(0);
                tvSelect.setVisibility(View.GONE);
                llDx.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);

                rlSelect.setVisibility(View.GONE);
            }else {
                listColumnBoughVideo = downloadManager.findAllDownloaded();
                adapter.setDataChange(listColumnBoughVideo);
                tv_size.setText("共" + listColumnBoughVideo.size() + "条");
            }
        }
    }

    /**
     * Optional host callback; both places that use it check for null first, so the fragment works
     * without one.
     */
    private HasDownLoadFrg.showCancelInterface showCancelInterface;

    public HasDownLoadFrg.showCancelInterface getShowCancelInterface() {
        return showCancelInterface;
    }

    public void setShowCancelInterface(HasDownLoadFrg.showCancelInterface showCancelInterface) {
        this.showCancelInterface = showCancelInterface;
    }

    /**
     * The host receives true on entering delete mode and false after a selected delete finishes.
     */
    public interface showCancelInterface {

        void showCancel(boolean ifShow);

    }
}
