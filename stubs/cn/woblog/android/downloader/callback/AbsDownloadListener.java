// Stand-in for the cn.woblog downloader's AbsDownloadListener: a DownloadListener that carries a softly held tag (e.g. the row showing the download).
package cn.woblog.android.downloader.callback;

import java.lang.ref.SoftReference;

public abstract class AbsDownloadListener implements DownloadListener {
    private final SoftReference<Object> userTag;

    public AbsDownloadListener() {
        this(null);
    }

    public AbsDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }
}
