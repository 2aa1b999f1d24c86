/*
 * Checks a set of runtime permissions and, if any is missing, asks the system while keeping the
 * request code and listener in static fields. The activity must forward its result to
 * onRequestPermissionsResult, which matches the code, clears the stored listener and reports
 * granted or denied. showTipsDialog stands apart and sends the user to the app's system settings
 * page.
 */
package com.galtatix.media.tooler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * Asks for runtime permissions. The answer reaches the listener, straight away when all are
 * already granted, else through the activity's onRequestPermissionsResult.
 */
public class Permission {

    /**
     * Only one request can be pending: a second call made before the result arrives replaces the
     * stored code and listener.
     */
    private static int sRequestCode;
    private static OnPermissionListener sListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // An empty permissions array leaves granted true, so the listener is told granted at once.
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        sRequestCode = requestCode;
        sListener = listener;
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (sListener == null || requestCode != sRequestCode) {
            return;
        }
        OnPermissionListener listener = sListener;
        // The listener is cleared before the call, so it fires once, and a new request made from
        // inside it is not wiped.
        sListener = null;
        // The system gives empty results when the request was cancelled, and that counts as
        // denied.
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
            return;
        }
        // A single denied permission makes the whole request denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    /**
     * Tells why the permissions are needed and offers the app's settings page to grant them.
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。请前往设置中开启权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }).show();
    }
}
