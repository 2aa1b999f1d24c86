/*
 * Groups small helpers as nested static classes: an alias of the network FastJsonUtils, a
 * formatter that sizes a file or folder tree, and a converter from Uri to file path that hands the
 * work to PhotoUtils.
 */
package com.galtatix.media.version185;

import android.content.Context;
import android.net.Uri;

import com.galtatix.media.utils.PhotoUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

public class Util {

    public static class FastJsonUtils extends com.galtatix.media.world.utils.network.FastJsonUtils {
    }

    public static class FileSizeUtil {

        /**
         * 文件或文件夹的大小，自动换算单位（B、KB、MB、GB）
         */
        public static String getAutoFileOrFilesSize(String filePath) {
            long size = getSize(new File(filePath));
            DecimalFormat df = new DecimalFormat("#.00");
            // Each unit is tried from the smallest up. For example, 1536 bytes is not below 1024
            // but is below 1024*1024, so it prints 1536/1024 = 1.5 as "1.50KB". The "#.00" pattern
            // always shows two decimals.
            if (size < 1024) {
                return size + "B";
            } else if (size < 1024 * 1024) {
                return df.format(size / 1024d) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                return df.format(size / (1024d * 1024)) + "MB";
            }
            return df.format(size / (1024d * 1024 * 1024)) + "GB";
        }

        private static long getSize(File file) {
            // listFiles returns null for a plain file or a path it cannot list, which ends the
            // recursion with that file's length; a directory adds up all of its children.
            File[] children = file.listFiles();
            if (children == null) {
                return file.length();
            }
            long size = 0;
            for (File child : children) {
                size += getSize(child);
            }
            return size;
        }
    }

    public static class FileUtil {

        /**
         * 选择文件返回的 Uri 转为文件路径
         */
        public static String getPath(Context context, Uri uri) throws URISyntaxException {
            return PhotoUtils.getPath(context, uri);
        }
    }
}
