/*
 * The steps a download reports: its start, the running byte count, the saved file, or an error
 * text.
 */
package com.galtatix.media.request.download;

import java.io.File;

/**
 * 文件下载回调，在下载线程中调用
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int currentLength);

    void onFinish(String path, File file);

    void onFailure(String errorInfo);
}
