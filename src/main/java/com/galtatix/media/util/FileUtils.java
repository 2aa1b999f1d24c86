/*
 * Handles image files: it makes a timestamped path in a galtatix folder on external storage,
 * starts a square crop of a file, and saves a bitmap there as a JPEG.
 */
package com.galtatix.media.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.galtatix.media.utils.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 外部存储 galtatix 目录下以当前时间命名的新图片路径
     */
    public static String generateImgePathInStoragePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "galtatix");
        if (!dir.exists()) {
            // The folder, with any missing parents, is created on first use.
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * 裁剪图片（1:1），结果写入 outFile
     */
    public static void startPhotoZoom(Activity activity, File srcFile, File outFile, int requestCode) {
        Uri srcUri = Uri.fromFile(srcFile);
        if (Build.VERSION.SDK_INT >= 24) {
            srcUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", srcFile);
        }
        // The output is 480 by 480 pixels.
        PhotoUtils.cropImageUri(activity, srcUri, Uri.fromFile(outFile), 1, 1, 480, 480, requestCode);
    }

    /**
     * 按质量压缩保存为 JPEG，返回文件路径
     */
    public static String saveBitmapByQuality(Bitmap bitmap, int quality) {
        String path = generateImgePathInStoragePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            MyLogUtils.error("saveBitmapByQuality: " + e.getMessage());
            new File(path).delete();
        }
        return path;
    }
}
