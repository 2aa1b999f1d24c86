/*
 * Schedules MediaBean downloads across a fixed array of maxThread Downloader slots, taking beans
 * from waitArray and appending every taken bean to workArray. assignTaskToDownloaders fills slots
 * from index 0, and refreshDownloaderArray replaces idle downloaders with new ones when beans are
 * waiting. Downloader callbacks come through myDownloadListener and the local handler. They are
 * forwarded to the caller's mHandler as message codes: 9 for state changes, 3 for finished, 4 for
 * canceled, and 1 for progress.
 */
package com.galtatix.media.manager.mydownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.util.MyLogUtils;

public class DownloadHelper {

    public DownloadHelper(Context context, int maxThread,
                          DynamicArray<MediaBean> dArray,
                          DynamicArray<MediaBean> workArray,
                          Handler mHandler) {
        this.maxThread = maxThread;
        mContext = context;
        this.waitArray = dArray;
        this.workArray = workArray;
        this.mHandler = mHandler;

        // Every slot starts as null.
        downladerArray = new Downloader[maxThread];
    }

    private int maxThread;
    private Context mContext;
    private Downloader[] downladerArray; // 下载线程数组

    private DynamicArray<MediaBean> waitArray;
    private DynamicArray<MediaBean> workArray;
    private Handler mHandler;

    private long lastRefreshTime = 0;
    /**
     * At 0, a progress message passes the throttle whenever at least one millisecond has passed
     * since the last one; a second message in the same millisecond is dropped.
     */
    private int refresh_time = 0;

    public void insert(MediaBean bean) {
        waitArray.insert(bean);
        // The refresh only fills slots that already hold an idle downloader, so slots that are
        // still null get work only from assignTaskToDownloaders.
        refreshDownloaderArray();
    }

    /**
     * 从准备队列取任务分配给下载线程，已完成的任务只追加到工作队列
     */
    public void assignTaskToDownloaders() {
        int i = 0;
        // i counts started downloaders only, so finished beans are moved to workArray without
        // using a slot; e.g. maxThread 3 and waiting [done, A, B, C, D] gives A, B, C in slots 0
        // to 2 with D still waiting.
        while (i < maxThread && !waitArray.isEmpty()) {
            MediaBean bean = waitArray.poll();
            workArray.insert(bean); //追加到工作队列
            if (bean.getIsFinished() == 0) {
                downladerArray[i] = new Downloader(mContext);
                downladerArray[i].assignTask(bean, myDownloadListener, handler);
                downladerArray[i].start();
                i++;
            }
        }
    }

    public void kill() {
        for (Downloader d : downladerArray) {
            if (d != null) {
                d.kill();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 6 equals Conf.State_FILEERROR, which is only logged; every other message is a
            // progress refresh throttled by refresh_time.
            if (msg.what == 6) {
                MyLogUtils.info("--文件异常，发送重置对应下载任务界面显示信息!!!--");
            } else {
                if (System.currentTimeMillis() - lastRefreshTime > refresh_time) {
                    mHandler.sendEmptyMessage(1);
                    lastRefreshTime = System.currentTimeMillis();
                }
            }
        }
    };

    private Downloader.MyDownloadListener myDownloadListener = new Downloader.MyDownloadListener() {

        @Override
        public void ready(String guid) {
            MyLogUtils.info("--准备就绪，可以开始下载了--");
        }

        @Override
        public void started() {
            Message msg = new Message();
            // 9 is Conf.MSG_STATECHANGED, the same code that paused and resumed send.
            msg.what = 9;
            mHandler.sendMessage(msg);
        }

        @Override
        public void paused() {
            Message msg = new Message();
            msg.what = 9;
            mHandler.sendMessage(msg);

        }

        @Override
        public void finished(MediaBean bean) {
            // The slots are refreshed before the finish is reported, so a waiting bean can take
            // the freed slot at once.
            refreshDownloaderArray();

            Message msg = new Message();
            msg.what = Conf.State_FINISH;
            mHandler.sendMessage(msg);

            MyLogUtils.info("--finished");
        }

        @Override
        public void resumed() {
            Message msg = new Message();
            msg.what = 9;
            mHandler.sendMessage(msg);
        }

        @Override
        public void canceled(String guid) {
            Message msg = new Message();
            // 4 is Conf.State_CANCEL, and the guid goes in obj so the receiver can tell which task
            // was canceled.
            msg.what = 4;
            msg.obj = guid;
            mHandler.sendMessage(msg);
        }

    };

    public void refreshDownloaderArray() {
        for (int i = 0; i < maxThread; i++) {
            // An idle slot with nothing waiting is killed but stays in the array; when a bean is
            // waiting, an idle slot gets a fresh downloader.
            if (downladerArray[i] != null && downladerArray[i].isIdle()) {

                if (waitArray.isEmpty()) {
                    downladerArray[i].kill();
                } else {
                    MediaBean bean = waitArray.poll();

                    workArray.insert(bean); //bean 追加到工作队列
                    downladerArray[i].kill();
                    downladerArray[i] = new Downloader(mContext);
                    downladerArray[i].assignTask(bean, myDownloadListener, handler);
                    // The fresh downloader gets recovery() before start(), which differs from the
                    // path in assignTaskToDownloaders.
                    downladerArray[i].recovery();
                    downladerArray[i].start();
                }


            }
        }
    }

    /**
     * Returns the first slot whose bean guid matches and skips null slots; a killed downloader
     * still left in its slot can match, and null means no slot matched.
     */
    public Downloader getDownloaderByGuid(String guid) {
        for (Downloader d : downladerArray) {
            if (d != null && d.getBean().getGuid().equals(guid)) {
                return d;
            }
        }
        return null;
    }

}
