/*
 * Downloads one media item over HTTP into the save directory on its own thread, resuming from the
 * item's saved byte count with a Range request and reporting progress through a listener and a
 * Handler. After assignTask and start, run holds the object's monitor and loops: in state 1 it
 * opens the file and connection and copies data in 2 KB reads, then handles a pause by saving
 * progress into the bean or a cancel by notifying the listener, and finally parks in wait().
 * pause, recovery, cancel and kill steer the loop by writing the volatile state; recovery and kill
 * also call interrupt() so that the parked wait() returns and the loop re-reads state and isAlive.
 */
package com.galtatix.media.manager.mydownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galtatix.media.bean.MediaBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 对于下载的单个ITEM的执行逻辑, 通过任务监听接口与界面进行交互
 */
public class Downloader extends Thread {
    // 任务属性
    private MediaBean mBean;
    // 线程监听
    private volatile boolean isAlive = false;
    /**
     * Read through isIdle(); false from assignTask until the item finishes or is cancelled, then
     * true again.
     */
    private volatile boolean isIdle = true;
    /**
     * Progress of the current item in whole percent, written into the bean on every read and when
     * pausing.
     */
    private int beanPercent;
    // ==========================下载器的状态模式
    // state 1表示进行中,2表示已暂停,5表示等待, 7表示已取消
    private volatile int state;
    // 任务监听接口
    private MyDownloadListener mListener;
    /**
     * Used both to resolve the save directory and to host the cancel confirmation dialog.
     */
    private Context mContext;
    // 处理器
    private Handler handler;

    public Downloader(Context context) {
        this.mContext = context;
        // Starts in the waiting state; run switches it to 1 as soon as the thread begins.
        state = 5;
    }

    public boolean isPause() {
        return state == 2;
    }

    public boolean isRun() {
        return state == 1;
    }

    public boolean isActive() {
        return isAlive;
    }

    public int getstate() {
        return state;
    }

    // 添加任务
    public void assignTask(MediaBean bean, MyDownloadListener listener, Handler handler) {
        // Must be called before start(), because run reads mBean, mListener and handler without
        // null checks.
        this.mBean = bean;
        this.mListener = listener;
        this.handler = handler;
        this.isIdle = false;
    }

    // 得到当前下载任务的信息
    public MediaBean getBean() {
        return mBean;
    }

    // 取消
    public void cancel() {
        if (!isPause()) {
            pause();
        }
        // Because the dialog is asynchronous, the choice is read from state at click time: if
        // state is still 2 or 5, the cancel is applied right here; if something set it back to 1,
        // state 7 is left for the download thread to handle.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("提示").setMessage("确定要取消当前选中的任务吗?")
                .setPositiveButton("是的", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (state != 5 && state != 2) {
                            state = 7;
                        } else {
                            isIdle = true;
                            mListener.canceled(mBean.getGuid());
                            mBean.setPercent(0);
                            state = 5;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing not to cancel resumes the download that was paused above.
                        recovery();
                    }
                });
        builder.show();
    }

    // 暂停
    public void pause() {
        // The transfer loop checks state before each read, so it stops after the read in progress;
        // the run loop then closes the stream and stores the progress in the bean.
        state = 2;
        mListener.paused();
    }

    // 恢复
    public void recovery() {
        // interrupt() makes the pending wait() in run return, and state 1 sends the loop back
        // through setup, which resumes from the bean's saved completeSize.
        state = 1;
        mListener.resumed();
        interrupt();
    }

    public boolean isPaused() {
        return state == 2;
    }

    // 通知线程退出
    public void kill() {
        System.out.println("Kill the downloader with guid:" + mBean.getGuid());
        state = 5;
        // The loop only rechecks isAlive after wait() returns, so the thread is interrupted to
        // wake it. Setting state to 5 also ends the transfer loop after the current read.
        isAlive = false;
        interrupt();
    }

    public boolean isIdle() {
        return isIdle;
    }

    @Override
    public void run() {
        // The monitor is needed for wait(); wait() releases it while the thread is parked.
        synchronized (this) {
            InputStream is = null;
            RandomAccessFile raf = null;
            HttpURLConnection conn = null;
            File file, pathFile;
            isAlive = true;
            isIdle = false;
            state = 1;
            long totalSize = 0;// 总文件大小
            long downloadSize = 0;// 已下载的大小
            mBean.setIsEnabled(1);
            while (isAlive) {
                if(state == 1) {
                    // Progress is reloaded from the bean on each pass, so a resume picks up the
                    // completeSize saved by the pause branch.
                    beanPercent = mBean.getPercent();
                    downloadSize = mBean.getCompleteSize();
                    pathFile = new File(Conf.getSaveDir(mContext));
                    if(!pathFile.exists())
                        pathFile.mkdirs();
                    // Only the last path segment of the title is used as the file name, so a title
                    // such as a/b.mp4 is saved as b.mp4.
                    file = new File(Conf.getSaveDir(mContext) + File.separator + new File(mBean.getTitle()).getName());
                    System.out.println("新任务:" + mBean.getTitle());
                    {// 获取下载链接以及创建下载文件
                        if (!file.exists()) {
                            // A missing file with zero progress is simply created; a missing file
                            // with saved progress means the bytes are gone, so the bean is rebuilt
                            // and the handler gets a message with what 6.
                            if (mBean.getCompleteSize() == 0) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 文件已不存在, 重置任务进度
                                mBean = new MediaBean(mBean.getGuid(), mBean.getVideo_url(), mBean.getTitle(), 5, 0);
                                beanPercent = mBean.getPercent();
                                downloadSize = mBean.getCompleteSize();
                                Message m = new Message();
                                m.what = 6;
                                handler.sendMessage(m);
                            }
                        }
                        try {
                            URL url = new URL(mBean.getVideo_url());
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.setDoOutput(false);
                            conn.setConnectTimeout(20000);
                            conn.setReadTimeout(5000);
                            conn.setRequestMethod("GET");
                            // With 400 bytes already saved the request asks for bytes=400- so the
                            // server sends only the rest.
                            if (downloadSize > 0)
                                conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
                            totalSize = (long) conn.getContentLength();
                            // Under a 206 reply the content length covers only the remaining
                            // bytes, so 600 remaining plus 400 saved gives a total of 1000; under
                            // any other reply the body starts at byte 0 and local progress is
                            // discarded.
                            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                                downloadSize = 0;
                            else if (totalSize > 0)
                                totalSize += downloadSize;
                            try {
                                // Mode rwd writes each block's content synchronously to storage,
                                // so the saved length matches what was actually written.
                                raf = new RandomAccessFile(file, "rwd");
                                try {
                                    // Trims the file to the size the server resumes from, so bytes
                                    // written past the last saved point are dropped, e.g. an
                                    // 800-byte file with completeSize 500 becomes 500 bytes.
                                    raf.setLength(downloadSize);
                                    // Initial percent from saved bytes, e.g. 400 of 1000 gives 40.
                                    beanPercent = (int) (((double) downloadSize / (double) totalSize) * 100);
                                    raf.seek(downloadSize);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // 通知监听器任务准备就绪
                            mListener.started();
                            mBean.setIsEnabled(1);
                            mListener.ready(mBean.getGuid());
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (ProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If opening the file or the connection failed, no transfer is attempted and
                    // the thread falls through to wait() until recovery or kill interrupts it.
                    if (raf != null) {
                        try {
                            is = conn.getInputStream();
                            byte[] buffer = new byte[1024 * 2];
                            int len = 0;
                            while(state == 1) {
                                len = is.read(buffer);
                                if (len == -1) {
                                    beanPercent = 100;
                                } else {
                                    raf.write(buffer, 0, len);
                                    downloadSize += (long) len;
                                    // 当前条目完成的下载百分比
                                    beanPercent = totalSize > 0 ? (int) (((double) downloadSize / (double) totalSize) * 100) : 0;
                                }
                                mBean.setPercent(beanPercent);
                                Message msg = new Message();
                                // An empty message with what 0 is sent after every read to prompt
                                // a progress refresh.
                                handler.sendMessage(msg);
                                System.out.println("percent:" + beanPercent);
                                // Completion is taken from the percent reaching 100, which after
                                // truncation needs downloadSize >= totalSize, or from read
                                // returning -1.
                                if (beanPercent == 100) {
                                    System.out.println("--一个下载任务完成--");
                                    // 将任务标记为完成状态
                                    mBean.setIsFinished(1);
                                    mBean.setIsEnabled(0);
                                    mBean.setPercent(beanPercent);
                                    mBean.setCompleteSize(downloadSize);
                                    System.out.println("---更新状态完毕---");
                                    // 重置任务状态
                                    isIdle = true;
                                    // State 5 matches none of the branches below, so after the
                                    // break the thread just parks in wait() until it is recovered
                                    // or killed.
                                    state = 5;
                                    // 通知界面任务完成
                                    mListener.finished(mBean);
                                    // 当前任务执行完成，重置下载百分比
                                    beanPercent = 0;
                                    downloadSize = 0;
                                    is.close();
                                    conn.disconnect();
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                raf.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Cleared so the next pass only transfers if it reopens the file.
                            raf = null;
                        }
                    }
                }
                // 任务暂停
                if (state == 2) {
                    // A non-null connection means at least one setup pass has run; the saved
                    // percent and completeSize are what the next resume reads.
                    if (conn != null) {
                        try {
                            is.close();
                            conn.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        System.out.println("---断开连接----");
                        mBean.setIsEnabled(1);
                        mBean.setPercent(beanPercent);
                        mBean.setCompleteSize(downloadSize);
                    System.out.println("---更新状态---");
                    }
                }
                // 任务取消
                if (state == 7) {
                    // 当前任务状态改为闲置
                    isIdle = true;
                    // 通知界面，任务已经取消
                    mListener.canceled(mBean.getGuid());
                    // 终止当前任务的执行
                    state = 5;
                }
                try {
                    // Woken by the interrupt from recovery or kill; the caught exception clears
                    // the interrupt flag and the loop re-checks isAlive and state.
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("This Downloader" + mBean.getGuid() + " has been killed!!!");
        }
    }

    // 通过下载路径，得到写入文件的文件名
    public String getFileNameFromPath(String path) {
        String[] temp = path.split("//");
        return temp[temp.length - 1];
    }

    // 任务监听接口
    public interface MyDownloadListener {
        /**
         * Called after the connection is set up, just before ready(guid); finished, paused,
         * resumed and canceled follow the matching state changes.
         */
        void started();

        void ready(String guid);

        void finished(MediaBean bean);

        void paused();

        void resumed();

        void canceled(String guid);
    }
}
