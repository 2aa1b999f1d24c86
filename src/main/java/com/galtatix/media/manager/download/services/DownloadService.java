/*
 * Runs each requested media download through two stages: a worker thread prepares the file, and
 * then the main thread starts the real download. onStartCommand starts one InitThread per bean in
 * the "list" extra. Each InitThread asks the server for the file size, creates a local file of
 * that exact size under DOWNLOAD_PATH, and records the path and length on the bean. It then posts
 * the bean to mHandler, which runs on the main thread, creates a DownloadTask, calls downLoad and
 * stores the task in mTasks.
 */
package com.galtatix.media.manager.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.galtatix.media.bean.MediaBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";

    /**
     * Computed once when the class loads, and it ends with a slash; InitThread creates only this
     * last directory level if it is missing.
     */
    public static final String DOWNLOAD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/downloads/";

    public static final int MSG_INIT = 0;
    private String TAG = "DownloadService";

    /**
     * Keyed by media id and written only from mHandler, so it is touched only on the main thread;
     * a second task for the same id replaces the map entry.
     */
    private Map<Integer, DownloadTask> mTasks = new LinkedHashMap<Integer, DownloadTask>();


    ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(0, null);
        // A null intent skips all work and returns the default start result.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_START.equals(intent.getAction())) {
            // The "list" extra must be present, since its size is read without a null check.
            List<MediaBean> listColumnBoughVideo = (List<MediaBean>) intent
                    .getSerializableExtra("list");

            // Every bean gets its own InitThread, so size lookups for several files run in
            // parallel.
            for (int i = 0; i < listColumnBoughVideo.size(); i++) {
                new InitThread(listColumnBoughVideo.get(i)).start();
            }

        } else if (ACTION_STOP.equals(intent.getAction())) {

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true at the first bean whose video URL equals video_url and false for an empty list;
     * a bean with a null URL ahead of the match throws NullPointerException.
     */
    public boolean isExist(List<MediaBean> list, String video_url) {
        boolean isExist = false;
        for (MediaBean mediaBean : list) {
            if (mediaBean.getVideo_url().equals(video_url)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:  //启动任务

                    MediaBean fileInfo = (MediaBean) msg.obj;
                    Log.i(TAG, "Init:" + fileInfo);

                    //启动下载任务
                    DownloadTask task = new DownloadTask(DownloadService.this, fileInfo, 3);
                    // The task is started before it is stored, so mTasks only holds tasks that
                    // were already asked to download.
                    task.downLoad(); //真正下载方法
                    //将下载任务存入到集合中
                    mTasks.put(fileInfo.getMediaid(), task);
                    break;

            }
        }
    };

    /**
     * 初始化线程(单独一个线程)
     */
    private class InitThread extends Thread {
        private MediaBean mFileInfo = null;

        public InitThread(MediaBean mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                //连接网络文件
                URL url = new URL(mFileInfo.getVideo_url());
                conn = (HttpURLConnection) url.openConnection();
                //设置网络连接的超时时间
                conn.setConnectTimeout(5 * 1000);

                conn.setRequestMethod("GET");
                int length = -1;
                // Any status other than 200 leaves length at -1, so the thread gives up without
                // creating a file or posting a message.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                }
                if (length <= 0) {
                    return;
                }
                //建立文件目录
                File dir = new File(DOWNLOAD_PATH);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                //在本地创建文件并设置所创建文件的大小
                String fileSuffixName = mFileInfo.getVideo_url().substring(mFileInfo.getVideo_url().lastIndexOf("/") + 1);
                File file = new File(dir, fileSuffixName);
                mFileInfo.setLocalfilepath(file.getAbsolutePath());
                // "rwd" mode writes content changes straight to storage, and setLength
                // preallocates the full size so the download can write at any offset.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);
                //设置文件长度
                mFileInfo.setLength(length);
                //通过mHandler将FileInfo交给主线程启动下载任务
                mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (conn != null)
                        conn.disconnect();
                    if (raf != null)
                        raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
