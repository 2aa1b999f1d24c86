/*
 * Holds the shared constants for the download module: retry limit, the task states numbered 1 to
 * 7, the state-changed message code 9, and the network timeouts in milliseconds (20 s connect, 5 s
 * read). getSaveDir picks where files are stored. It uses the external cache directory when
 * external storage is mounted, falls back to "<external root>/<package>/cache" if that directory
 * is null, and otherwise uses internal cache.
 */
package com.galtatix.media.manager.mydownload;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Conf {

    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int RETRY_TIMES = 3; // 任务的最大重试次数

    public static final int State_DOWNLOAD = 1; // 任务状态设定
    public static final int State_PAUSE = 2;
    public static final int State_FINISH = 3;
    public static final int State_CANCEL = 4;
    public static final int State_WAITTASK = 5;
    public static final int State_FILEERROR = 6; //文件读写异常，需要重置
    public static final int State_CANCELING = 7;

    public static final int MSG_STATECHANGED = 9; // 下载状态发生改变

    public static final int NET_TIMEOUT_CONNECT = 20 * 1000;
    public static final int NET_TIMEOUT_READ = 5 * 1000;

    // 得到上传下载任务的默认保存路径
    public static String getSaveDir(Context context) {
        String saveDir;
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File fdir = context.getExternalCacheDir();
            if (fdir == null) {
                saveDir = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + context.getPackageName()
                        + File.separator + "cache";
            } else {
                saveDir = fdir.getPath();
            }
        } else {
            File fdir = context.getCacheDir();
            saveDir = fdir.getPath();
        }
        return saveDir;
    }


}
