// Stand-in for Umeng share's ShareAction: a share to a platform app; no platform app is here, so it ends in onError on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

public class ShareAction {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        ContextUtil.setContext(activity);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        mHandler.post(() -> {
            listener.onStart(media);
            listener.onError(media, new Throwable(media + " app is not installed"));
        });
    }
}
