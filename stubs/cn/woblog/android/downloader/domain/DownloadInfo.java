// Stand-in for the cn.woblog downloader's DownloadInfo: one download (id = the url's hashCode, url, file path, size, progress, status) and its listener.
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private int id;
    private String uri;
    private String path;
    private volatile long size;
    private volatile long progress;
    private volatile int status = STATUS_NONE;
    // transient: callers log DownloadInfo with Gson, and the listener holds views
    private transient volatile DownloadListener downloadListener;

    public DownloadInfo(int id, String uri, String path) {
        this.id = id;
        this.uri = uri;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPause() {
        return status == STATUS_PAUSED;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(url.hashCode(), url, path);
        }
    }
}
