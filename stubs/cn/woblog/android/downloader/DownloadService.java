// Stand-in for the cn.woblog downloader's DownloadService: hands out the one download manager (a plain object here, no Android service).
package cn.woblog.android.downloader;

import android.content.Context;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

public class DownloadService {
    public static DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, new Config());
    }

    /** The first call opens the manager with its config; later calls get the same manager. */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(context.getApplicationContext(), config);
        }
        return downloadManager;
    }
}
