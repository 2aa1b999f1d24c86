/*
 * Event with no payload: the constructor's DownloadInfo argument is not stored anywhere.
 */
package com.galtatix.media.download.event;

import cn.woblog.android.downloader.domain.DownloadInfo;

public class DownloadStatusChanged {

    public DownloadStatusChanged(DownloadInfo downloadInfo){
    }
}
