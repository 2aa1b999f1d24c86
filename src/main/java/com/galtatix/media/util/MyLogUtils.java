/*
 * Writes info and error lines to the Android log under one fixed tag.
 */
package com.galtatix.media.util;

import android.util.Log;

public class MyLogUtils {
    private static final String TAG = "GaltaTix";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
