/*
 * Reports and clears the combined contents of the internal and external cache directories, walking
 * each tree recursively.
 */
package com.galtatix.media.tooler;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders.
 */
public class CacheUtil {

    public static String isTotalCacheSize(Context context) {
        // getExternalCacheDir may return null, and folderSize counts that as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // For example, 1536 bytes gives 1.50KB and 3145728 gives 3.00MB; below 1024 the raw byte
        // count is shown.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so the file's own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    // Empties the folder and keeps the folder itself.
    private static void delete(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptying a child first lets its delete succeed, since File.delete fails on a
            // non-empty directory.
            delete(child);
            child.delete();
        }
    }
}
