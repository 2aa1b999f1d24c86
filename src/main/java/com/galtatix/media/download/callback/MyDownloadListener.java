/*
 * Abstract subclass of DownloadListener that adds only a constructor requiring a soft-referenced
 * user tag.
 */
package com.galtatix.media.download.callback;

import com.galtatix.media.download.DownloadListener;

import java.lang.ref.SoftReference;

public abstract class MyDownloadListener extends DownloadListener {

    public MyDownloadListener(SoftReference<Object> userTag) {
        super(userTag);
    }
}
