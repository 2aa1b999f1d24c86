/*
 * Shows a short Android toast with the given text and context.
 */
package com.galtatix.media.util;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
