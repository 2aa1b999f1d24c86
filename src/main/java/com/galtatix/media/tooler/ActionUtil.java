/*
 * Offers three user actions: copying a link to the clipboard with a confirming toast, sharing a
 * web link through the Umeng share SDK, and a one-minute resend countdown on two text views. The
 * share methods build a web card and hand it to ShareAction. One static listener turns each
 * share's result, error or cancellation into a toast.
 */
package com.galtatix.media.tooler;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galtatix.media.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Share actions (copy a link, or share a link to a platform) and the resend-code countdown.
 */
public class ActionUtil {
    /**
     * Default share card content; the title also labels the clipboard entry.
     */
    private static final String APP_TITLE = "医道";
    private static final String APP_DESC = "一个由权威专家领衔的专业学术团队倾力打造的专属于医学专业人士的学习、交流、协作平台。";
    private static final String APP_URL = "http://api.example/portal/share/download";

    public static void _DoShareCopy(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(APP_TITLE, url));
        iToaster.INSTANCE.showShort("复制成功，可以发给朋友们了。");
    }

    // 分享应用
    public static void _DoShareXx(Context context, SHARE_MEDIA media) {
        _DoShareXx(context, media, APP_TITLE, APP_DESC, APP_URL);
    }

    public static void _DoShareXx(Context context, SHARE_MEDIA media, String title, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        // The context must be an Activity, or the cast throws ClassCastException.
        new ShareAction((Activity) context).setPlatform(media).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * Disables the resend button for 60 seconds while the time view counts down, then enables it.
     */
    public static void __UpdateSendButton(final TextView send, final TextView time) {
        // interval emits 0, 1, 2 and so on, one value per second starting at once, and take(60)
        // stops after the value 59, about 59 seconds in.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The last value restores the button; earlier ticks show 60 - n seconds
                        // left, so the text runs from 60s down to 2s.
                        if (aLong == 59) {
                            time.setVisibility(View.GONE);
                            send.setTextColor(Color.parseColor("#1495EB"));
                            send.setEnabled(true);
                        } else {
                            send.setEnabled(false);
                            send.setTextColor(Color.parseColor("#999999"));
                            time.setText((60 - aLong) + "s后重新获取");
                            time.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Shared by every share call; its results appear only as toasts, and onStart does nothing.
     */
    private static UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            iToaster.INSTANCE.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            iToaster.INSTANCE.showShort("分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            iToaster.INSTANCE.showShort("分享取消");
        }
    };
}
