/*
 * Shows short toasts through one shared Toast, cancelling the one still showing so a new message
 * replaces it at once instead of queuing behind it.
 */
package com.galtatix.media.utils;

import android.widget.Toast;

import com.galtatix.media.GaltaTixBase;

public class ToastUtils {
    private static Toast mToast;

    /**
     * 只保留一个 Toast：新的提示替换正在显示的提示
     */
    public static void showSingleToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(GaltaTixBase.iCtx(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
