/*
 * Holds the application Context and app-wide singletons in static fields so any class can reach
 * them without passing references around. init must run first: iCtx() throws without it, and iRes,
 * iMipmapId and _AppVersion read the field directly. The image options, ExoPlayer and database
 * controller are built by their init methods and then read from public static fields.
 * initLoadManager builds a new download manager on each call. The rest are small helpers for HTML
 * text, mipmap lookup and the version name.
 */
package com.galtatix.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galtatix.media.download.db.DBController;
import com.galtatix.media.tooler.SPUtil;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GaltaTixBase {
    // Set once by init and shared by every static helper below; null until then.
    private static Context iCtx;

    public static void init(Context context) {
        iCtx = context;
    }

    public static Context iCtx() {
        // Locks on the class while checking and reading the field, and returns the application
        // context so callers never keep an Activity alive through it.
        synchronized(GaltaTixBase.class) {
            if (iCtx == null) {
                throw new NullPointerException("Call GaltaTixBase.init(context) with in your Application onCreate() method. Or extends BaseApplication");
            }
            return iCtx.getApplicationContext();
        }
    }

    public static Resources iRes(){ return iCtx.getResources(); }   //Resources
    // Login is decided only by the stored token: a null or empty token both count as logged out.
    public static Boolean isLogin(){ return !TextUtils.isEmpty(SPUtil.Token());}    //网络请求Token控制
    public static List<String> iResToArray(int id){
        String[] array = iRes().getStringArray(id);
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException.
        return Arrays.asList(array);
    }

    // getIdentifier returns 0 when no mipmap with that name exists in this package.
    public static int iMipmapId(String layoutName){ return iRes().getIdentifier(layoutName,"mipmap",iCtx.getPackageName()); }  //获取mipmap资源ID

    // Null until initImageLoaderOptions runs; ScrollviewAdapter passes it to every avatar load.
    public static DisplayImageOptions iImageOptions;
    public static void initImageLoaderOptions(){
        iImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)    // 使用内存缓存
                .cacheOnDisk(true)  // 使用磁盘缓存
                // 设置照片的解码配置
                .considerExifParams(true).build();
    }

    //ExoPlayer
    public static SimpleExoPlayer mExoPlayer;   // 播放器
    // The bandwidth meter drives the adaptive track selection, so the chosen track follows
    // measured bandwidth. Each call assigns a new player to mExoPlayer.
    public static void initExoPlayer(Context context){
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();//根据带宽选择
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // 创建播放器
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
    }

    public static DBController mDbController;   // 数据库
    public static void initDbController(Context context) {
        try {
            // The database file sits in the "db" directory path from iFileer, with schema version
            // 1. On SQLException the trace is printed and mDbController keeps its previous value,
            // null on first use.
            mDbController = DBController.getInstance(context, iFileer.INSTANCE.isFilePath("db") + "download_data.db", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DownloadManager initLoadManager(Context context) {
        // download config
        Config config = new Config();
        // The download database shares the "db" directory with download_data.db but is a separate
        // file.
        config.setDatabaseName(iFileer.INSTANCE.isFilePath("db") + "download_info.db");
        // At most 4 download threads in total, each link using up to 2, so two links can run at
        // full width at once.
        config.setDownloadThread(4);         // 最大下载线程
        config.setEachDownloadThread(2);     // 每个下载链接的最大线程数
        config.setConnectTimeout(10 * 1000); // 连接超时时间
        config.setReadTimeout(10 * 1000);    // 读取超时时间
        // 获取下载管理器
        return DownloadService.getDownloadManager(context, config);
    }

    /**
     * 设置文本
     * @param view 控件
     * @param html 文本
     */
    public static void _SetText(TextView view, String html) {
        // The single-argument fromHtml is deprecated from Android N, so the flagged overload is
        // used there and the old one below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 63 即 FROM_HTML_MODE_COMPACT
            view.setText(Html.fromHtml(html, 63));
        } else {
            view.setText(Html.fromHtml(html));
        }
    }

    /**
     * 获取app版本号
     *
     * @return 版本号
     */
    public static String _AppVersion() {
        PackageManager pm = iCtx.getPackageManager();
        PackageInfo info;
        // Returned as an empty string when the package lookup fails.
        String str = "";
        try {
            info = pm.getPackageInfo(iCtx.getPackageName(), 0);
            str = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return str;
    }

}
