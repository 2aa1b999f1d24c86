/*
 * Small device helpers: dp to pixels through the context's own resources, the app's version name,
 * and an activity's display width.
 */
package com.galtatix.media.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class ToolsUtils {

    public static int dip2px(Context context, float dp) {
        // Rounds the same way as DensityUtil.dp2px, but uses this context's metrics.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version name instead of an exception.
            return "";
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
