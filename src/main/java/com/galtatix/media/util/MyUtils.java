/*
 * Static helpers for the media app: widening images in HTML, checking for a stored login token,
 * choosing medal drawables from a task code, sizing views, reading screen width, queueing video
 * downloads and scheduling reminder broadcasts. The download methods look up each video in the
 * downloader by the hashCode of its URL. When no record exists, they build a target path under a
 * "d" folder in external storage and confirm with isInsideDir that the title stays inside that
 * folder. They then start the download and save the media's details through DBController under the
 * same hash id. setAlarm and cancelAlarm build matching intents (action, data URI, receiver class
 * and request code) so that a cancel finds the PendingIntent set earlier.
 */
package com.galtatix.media.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.R;
import com.galtatix.media.activity.DownLoadedActivity2;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.download.db.DBController;
import com.galtatix.media.download.domain.MyBusinessInfLocal;
import com.galtatix.media.receiver.AlarmReceiver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds only static methods and no fields; each call takes what it needs from its arguments or
 * from singletons such as PreferenceApp, DownloadService and DBController.
 */
public class MyUtils {

    /**
     * Parses the HTML with Jsoup, sets width="100%" and height="auto" on every img element and
     * returns the re-serialised document. Jsoup wraps a fragment in html, head and body, so the
     * output is a full document rather than the bare fragment. Any exception returns the input
     * unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }

    /**
     * 用来判断是否登录
     */
    public static boolean isLogin() {
        // Logged in means only that a non-empty "token" string is stored in preferences; the
        // server is not asked.
        String token = PreferenceApp.getInstance().stringValue("token");
        return !TextUtils.isEmpty(token);
    }

    /**
     * 设置有图标
     *
     * @param status
     * @param taskSn
     * @param iv
     */
    public static void setMedalImage(String status, String taskSn, ImageView iv) {
        // Status "1" selects the *_normal drawables, and any other value, null included, selects
        // the *_sel ones. Prefix tests run in order and the first match wins, so "login_l2_x" gets
        // the login_l2 image. Only "share" must match exactly, because "share_l1" and similar
        // codes match earlier branches. A code that matches nothing leaves the image unchanged.
        if ("1".equals(status)) {
            if (taskSn.startsWith("buy_column")) {
                iv.setImageResource(R.drawable.buy_column_normal);
            } else if (taskSn.startsWith("login_l1")) {
                iv.setImageResource(R.drawable.login_l1_normal);
            } else if (taskSn.startsWith("login_l2")) {
                iv.setImageResource(R.drawable.login_l2_normal);
            } else if (taskSn.startsWith("login_l3")) {
                iv.setImageResource(R.drawable.login_l3_normal);
            } else if (taskSn.startsWith("recharge_l1")) {
                iv.setImageResource(R.drawable.recharge_l1_normal);
            } else if (taskSn.startsWith("recharge_l2")) {
                iv.setImageResource(R.drawable.recharge_l2_normal);
            } else if (taskSn.startsWith("recharge_l3")) {
                iv.setImageResource(R.drawable.recharge_l3_normal);
            } else if (taskSn.startsWith("register_and_login")) {
                iv.setImageResource(R.drawable.register_and_login_normal);
            } else if (taskSn.startsWith("share_l1")) {
                iv.setImageResource(R.drawable.share_l1_normal);
            } else if (taskSn.startsWith("share_l2")) {
                iv.setImageResource(R.drawable.share_l2_normal);
            } else if (taskSn.startsWith("share_l3")) {
                iv.setImageResource(R.drawable.share_l3_normal);
            } else if (taskSn.startsWith("study_l1")) {
                iv.setImageResource(R.drawable.study_l1_normal);
            } else if (taskSn.startsWith("study_l2")) {
                iv.setImageResource(R.drawable.study_l2_normal);
            }  else if (taskSn.startsWith("study_l3")) {
                iv.setImageResource(R.drawable.study_l3_normal);
            } else if (taskSn.startsWith("user_info_done")) {
                iv.setImageResource(R.drawable.user_info_done_normal);
            } else if ("share".equals(taskSn)) {
                iv.setImageResource(R.drawable.icon_fenxiang_nol);
            }
        } else {
            if (taskSn.startsWith("buy_column")) {
                iv.setImageResource(R.drawable.buy_column_sel);
            } else if (taskSn.startsWith("login_l1")) {
                iv.setImageResource(R.drawable.login_l1_sel);
            } else if (taskSn.startsWith("login_l2")) {
                iv.setImageResource(R.drawable.login_l2_sel);
            } else if (taskSn.startsWith("login_l3")) {
                iv.setImageResource(R.drawable.login_l3_sel);
            } else if (taskSn.startsWith("recharge_l1")) {
                iv.setImageResource(R.drawable.recharge_l1_sel);
            } else if (taskSn.startsWith("recharge_l2")) {
                iv.setImageResource(R.drawable.recharge_l2_sel);
            } else if (taskSn.startsWith("recharge_l3")) {
                iv.setImageResource(R.drawable.recharge_l3_sel);
            } else if (taskSn.startsWith("register_and_login")) {
                iv.setImageResource(R.drawable.register_and_login_sel);
            } else if (taskSn.startsWith("share_l1")) {
                iv.setImageResource(R.drawable.share_l1_sel);
            } else if (taskSn.startsWith("share_l2")) {
                iv.setImageResource(R.drawable.share_l2_sel);
            } else if (taskSn.startsWith("share_l3")) {
                iv.setImageResource(R.drawable.share_l3_sel);
            }
            else if (taskSn.startsWith("study_l1")) {
                iv.setImageResource(R.drawable.study_l1_sel);
            } else if (taskSn.startsWith("study_l2")) {
                iv.setImageResource(R.drawable.study_l2_sel);
            } else if (taskSn.startsWith("study_l3")) {
                iv.setImageResource(R.drawable.study_l3_sel);
            } else if (taskSn.startsWith("user_info_done")) {
                iv.setImageResource(R.drawable.user_info_done_sel);
            } else if ("share".equals(taskSn)) {
                iv.setImageResource(R.drawable.icon_fenxiang);
            }
        }
    }

    /**
     * 设置有图标
     *
     * @param taskSn
     * @param iv
     */
    public static void setMedalImageByTask(String taskSn, ImageView iv) {
        // Same mapping as the non-"1" branch of setMedalImage: it always picks the *_sel drawable,
        // or icon_fenxiang for exactly "share". An unmatched code leaves the view's image as it
        // was.
        if (taskSn.startsWith("buy_column")) {
            iv.setImageResource(R.drawable.buy_column_sel);
        } else if (taskSn.startsWith("login_l1")) {
            iv.setImageResource(R.drawable.login_l1_sel);
        } else if (taskSn.startsWith("login_l2")) {
            iv.setImageResource(R.drawable.login_l2_sel);
        } else if (taskSn.startsWith("login_l3")) {
            iv.setImageResource(R.drawable.login_l3_sel);
        } else if (taskSn.startsWith("recharge_l1")) {
            iv.setImageResource(R.drawable.recharge_l1_sel);
        } else if (taskSn.startsWith("recharge_l2")) {
            iv.setImageResource(R.drawable.recharge_l2_sel);
        } else if (taskSn.startsWith("recharge_l3")) {
            iv.setImageResource(R.drawable.recharge_l3_sel);
        } else if (taskSn.startsWith("register_and_login")) {
            iv.setImageResource(R.drawable.register_and_login_sel);
        } else if (taskSn.startsWith("share_l1")) {
            iv.setImageResource(R.drawable.share_l1_sel);
        } else if (taskSn.startsWith("share_l2")) {
            iv.setImageResource(R.drawable.share_l2_sel);
        } else if (taskSn.startsWith("share_l3")) {
            iv.setImageResource(R.drawable.share_l3_sel);
        }
        else if (taskSn.startsWith("study_l1")) {
            iv.setImageResource(R.drawable.study_l1_sel);
        } else if (taskSn.startsWith("study_l2")) {
            iv.setImageResource(R.drawable.study_l2_sel);
        } else if (taskSn.startsWith("study_l3")) {
            iv.setImageResource(R.drawable.study_l3_sel);
        } else if (taskSn.startsWith("user_info_done")) {
            iv.setImageResource(R.drawable.user_info_done_sel);
        } else if ("share".equals(taskSn)) {
            iv.setImageResource(R.drawable.icon_fenxiang);
        }
    }

    /**
     * Writes the width and height in pixels into the view's existing layout params, then sets them
     * again so the change is laid out. The view must already have layout params, as it does once
     * added to a parent.
     */
    public static void setImageWh(View v, int w, int h) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = w;
        params.height = h;
        v.setLayoutParams(params);
    }

    /**
     * Returns the width in pixels of the default display, as reported by the activity's window
     * manager.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Queues one video if the downloader has no record for the hash of its URL, then opens
     * DownLoadedActivity2 in every case. The extra download_type is 1 for a new download and 0
     * when one already existed. If any step throws, including for a title that resolves outside
     * the folder, the error is logged and the activity still opens, without the extra.
     */
    public static final void toDownLoadActivity(Context context, MediaBean mediaBean){

        Intent intent = new Intent(context, DownLoadedActivity2.class);
        try {
            // The download id is the URL's String.hashCode, so the same URL maps to the same
            // record; a second tap on one video finds the record created by the first tap.
            DownloadInfo downloadInfo = DownloadService.getDownloadManager(context.getApplicationContext()).getDownloadById(mediaBean.getVideo_url().hashCode());
            MyLogUtils.info(":"+ GsonUtil.toJson(downloadInfo));
            if (downloadInfo==null) {
                intent.putExtra("download_type", 1);
                // Downloads go into a folder named "d" at the root of external storage, which is
                // created on first use.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The title is used as the file name as is; a title such as "../x" would resolve
                // outside the folder, and isInsideDir rejects that before anything is queued.
                String path = file.getAbsolutePath().concat("/").concat(mediaBean.getTitle());
                if (!isInsideDir(file, path)) {
                    throw new IOException("Invalid file name: " + mediaBean.getTitle());
                }
                downloadInfo = new DownloadInfo.Builder().setUrl(mediaBean.getVideo_url()).setPath(path).build();
                DownloadService.getDownloadManager(context.getApplicationContext()).download(downloadInfo);
                // The local record keeps the media's fields under the same hash id the downloader
                // uses, so the two can be matched later; the title is passed twice and the third
                // argument is empty.
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(mediaBean.getVideo_url().hashCode(),mediaBean.getTitle(),"",mediaBean.getVideo_url(),mediaBean.getVideo_time(),mediaBean.getColumn_name(),mediaBean.getMediaid(),mediaBean.getPdf_url(),mediaBean.getCover(),mediaBean.getShare_url(),mediaBean.getPeriod(),mediaBean.getTitle(),mediaBean.getType(),mediaBean.getCollect(),mediaBean.getIs_favorite());
                DBController.getInstance(context).createOrUpdateMyDownloadInfo(myBusinessInfLocal);
            }else {
                // Existing record: the user is told it is already downloaded and the screen opens
                // with download_type 0.
                MyToastUtils.showShortToast(context,"此项目已经下载");
                intent.putExtra("download_type", 0);
            }
        } catch (Exception e) {
            MyLogUtils.info("异常：" + e.getMessage());
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    public static final void toDownLoadMediaList(Context context,List<MediaBean> mediaBeans){
        try {
            if (mediaBeans!=null && mediaBeans.size()>0){
                for (MediaBean mediaBean:mediaBeans){
                    try {
                    DownloadInfo downloadInfo = DownloadService.getDownloadManager(context.getApplicationContext()).getDownloadById(mediaBean.getVideo_url().hashCode());
                    MyLogUtils.info(":"+ GsonUtil.toJson(downloadInfo));
                    if (downloadInfo==null) {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String path = file.getAbsolutePath().concat("/").concat(mediaBean.getTitle());
                        // Unlike the single-item path, a title that escapes the folder is logged
                        // and skipped rather than thrown.
                        if (!isInsideDir(file, path)) {
                            MyLogUtils.info("异常：Invalid file name: " + mediaBean.getTitle());
                            continue;
                        }
                        downloadInfo = new DownloadInfo.Builder().setUrl(mediaBean.getVideo_url()).setPath(path).build();
                        DownloadService.getDownloadManager(context.getApplicationContext()).download(downloadInfo);
                        MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(mediaBean.getVideo_url().hashCode(),mediaBean.getTitle(),"",mediaBean.getVideo_url(),mediaBean.getVideo_time(),mediaBean.getColumn_name(),mediaBean.getMediaid(),mediaBean.getPdf_url(),mediaBean.getCover(),mediaBean.getShare_url(),mediaBean.getPeriod(),mediaBean.getTitle(),mediaBean.getType(),mediaBean.getCollect(),mediaBean.getIs_favorite());
                        DBController.getInstance(context).createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                    }
                    } catch (Exception e) {
                        MyLogUtils.info("异常：" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            MyLogUtils.info("异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links, and requires the
     * resolved path to start with the base plus a separator. The separator keeps a sibling such as
     * /sdcard/d2/x from passing as inside /sdcard/d. getCanonicalPath may throw IOException, which
     * both callers catch.
     */
    private static boolean isInsideDir(File dir, String path) throws IOException {
        String base = dir.getCanonicalPath();
        String resolved = new File(path).getCanonicalPath();
        return resolved.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 设置闹钟的代码
     *
     * @param context
     * @param action
     * @param id
     */
    public static void setAlarm(Context context, String action, int id) {
        // 闹钟的设置
        AlarmManager aManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // 得到延迟的时间
        int struts = (id);
        // 当前的时间
        long currentTime = System.currentTimeMillis();
        // The action, the data URI, the AlarmReceiver class and the request code together identify
        // the PendingIntent; cancelAlarm rebuilds the same four values to find it.
        Intent intent = new Intent("remind_action");
        intent.setData(Uri.parse(action));
        intent.setClass(context, AlarmReceiver.class);
        // id is the request code. FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and set()
        // with an equal PendingIntent replaces the alarm already scheduled for it instead of
        // adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The delay is id minutes: id 5
        // gives currentTime + 5 * 60 * 1000, that is currentTime + 300000 ms.
        aManager.set(AlarmManager.RTC_WAKEUP, currentTime + struts * 60
                * 1000, pi);
    }

    /**
     * 取消某个闹钟
     */
    public static void cancelAlarm(Context context, String action, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("remind_action");
        intent.setClass(context, AlarmReceiver.class);
        intent.setData(Uri.parse(action));
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is
        // cancelled if no alarm was set with these values.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            am.cancel(sender);
        }
    }

}
