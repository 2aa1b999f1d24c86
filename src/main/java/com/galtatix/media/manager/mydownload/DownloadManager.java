/*
 * Turns one boolean into a call to either pause or recovery on the Downloader it was built with.
 */
package com.galtatix.media.manager.mydownload;

/**
 * 控制一个下载线程的暂停与继续
 */
public class DownloadManager {
    private final Downloader mDownloader;

    public DownloadManager(Downloader downloader) {
        mDownloader = downloader;
    }

    /**
     * true 暂停，false 继续
     */
    public void pause(boolean pause) {
        if (pause) {
            mDownloader.pause();
        } else {
            mDownloader.recovery();
        }
    }
}
