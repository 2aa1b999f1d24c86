/*
 * Splits the local file's current length into one byte range per thread and runs each range on a
 * shared cached pool. All threads report through two shared counters: mFinished sums the bytes
 * written, and mRunning counts the threads still alive. Progress is written and broadcast only
 * when the integer percent changes. The finished status is written and broadcast once, by the last
 * thread to end, and only if no thread failed.
 */
package com.galtatix.media.manager.download.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.manager.download.db.DwonLoadDAO;
import com.galtatix.media.manager.download.db.DwonLoadDAOImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 多线程下载一个媒体文件：文件已由 DownloadService 按总长度建好，每个线程用 Range 请求写入自己的区间。
 * 进度（百分比）变化时发送 ACTION_UPDATE 广播，全部完成后发送 ACTION_FINISHED
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    /**
     * Shared by all tasks; a cached pool adds threads as needed, so concurrent tasks do not wait
     * for each other.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private Context mContext;
    private MediaBean mFileInfo;
    private int mThreadCount;
    private DwonLoadDAO mDao;
    private long mLength;
    /**
     * Running total of bytes written by all threads; it is atomic because every thread adds to it.
     */
    private AtomicLong mFinished = new AtomicLong();
    private AtomicInteger mRunning = new AtomicInteger();
    /**
     * volatile, so a failure in one thread is seen by the read loops of the others, which then
     * stop.
     */
    private volatile boolean isFailed = false;
    /**
     * -1 makes the first progress call, even at 0 percent, write and broadcast.
     */
    private int mLastPercent = -1;

    public DownloadTask(Context context, MediaBean fileInfo, int threadCount) {
        this.mContext = context;
        this.mFileInfo = fileInfo;
        this.mThreadCount = threadCount;
        this.mDao = new DwonLoadDAOImpl(context);
    }

    public void downLoad() {
        mFileInfo.setDownloadstatus("下载中");
        mDao.insertMedia(mFileInfo);
        // The ranges come from the file's length on disk, not from the server, so the file must
        // already have its full size.
        mLength = new File(mFileInfo.getLocalfilepath()).length();
        // Example: a length of 1000 with 3 threads gives a block of 333 and the ranges 0-332,
        // 333-665 and 666-999; the last thread takes the remainder.
        long block = mLength / mThreadCount;
        // Set before any thread is submitted, so a thread that finishes early cannot bring the
        // count to zero while others have not yet started.
        mRunning.set(mThreadCount);
        for (int i = 0; i < mThreadCount; i++) {
            long start = i * block;
            long end = i == mThreadCount - 1 ? mLength - 1 : start + block - 1;
            sExecutor.execute(new DownloadThread(start, end));
        }
    }

    /**
     * Synchronized so that concurrent reports update mLastPercent, the database and the broadcast
     * one at a time. Example: 512 of 2048 bytes gives 25.
     */
    private synchronized void onProgress(long finished) {
        // Multiplying before dividing keeps small fractions from rounding to 0, and the long
        // arithmetic holds large byte counts before the cast.
        int percent = (int) (finished * 100 / mLength);
        if (percent != mLastPercent) {
            mLastPercent = percent;
            mDao.updateProgress(percent, mFileInfo.getMediaid());
            Intent intent = new Intent(DownloadService.ACTION_UPDATE);
            intent.putExtra("id", mFileInfo.getMediaid());
            intent.putExtra("finished", percent);
            mContext.sendBroadcast(intent);
        }
    }

    private void onThreadDone() {
        // Only the thread that brings the count to zero reports, and only if isFailed is still
        // false; a failed task sends no finished status from here.
        if (mRunning.decrementAndGet() == 0 && !isFailed) {
            mDao.updateDownLoadStatus("已下载", mFileInfo.getMediaid(), mFileInfo.getLocalfilepath());
            Intent intent = new Intent(DownloadService.ACTION_FINISHED);
            intent.putExtra("id", mFileInfo.getMediaid());
            mContext.sendBroadcast(intent);
        }
    }

    private class DownloadThread implements Runnable {
        private long mStart;
        private long mEnd;

        DownloadThread(long start, long end) {
            this.mStart = start;
            this.mEnd = end;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(mFileInfo.getVideo_url()).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + mStart + "-" + mEnd);
                // A 200 reply would send the whole file from byte 0 into this range, so any code
                // other than 206 counts as a failure.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range not served: " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream();
                     RandomAccessFile raf = new RandomAccessFile(mFileInfo.getLocalfilepath(), "rwd")) {
                    raf.seek(mStart);
                    byte[] buffer = new byte[8 * 1024];
                    int len;
                    // isFailed is checked before each read, so the other threads stop soon after
                    // one fails.
                    while (!isFailed && (len = in.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        // addAndGet returns the new total across all threads, and onProgress turns
                        // that total into the percent.
                        onProgress(mFinished.addAndGet(len));
                    }
                }
            } catch (Exception e) {
                isFailed = true;
                Log.e(TAG, "download failed: " + mFileInfo.getVideo_url(), e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Placed in finally, so every thread, whether it failed or not, decrements the
                // running count exactly once.
                onThreadDone();
            }
        }
    }
}
