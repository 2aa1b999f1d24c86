/*
 * Routes every callback of the downloader library's listener to one abstract onRefresh. A subclass
 * therefore only learns that something changed and must read the download's current state itself.
 * The progress, size and exception arguments are dropped here.
 */
package com.galtatix.media.download;

import cn.woblog.android.downloader.callback.AbsDownloadListener;
import cn.woblog.android.downloader.exception.DownloadException;

import java.lang.ref.SoftReference;

/**
 * 下载监听：下载的任何状态变化都调用 onRefresh()
 */
public abstract class DownloadListener extends AbsDownloadListener {

    public DownloadListener() {
        super();
    }

    /**
     * Hands the soft-referenced tag unchanged to the library's listener base.
     */
    public DownloadListener(SoftReference<Object> userTag) {
        super(userTag);
    }

    public abstract void onRefresh();

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        // progress and size are not forwarded; a subclass that needs them must query the download.
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        // The exception is neither logged nor passed on, so a failure reaches the subclass only as
        // another refresh.
        onRefresh();
    }
}
