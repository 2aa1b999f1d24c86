package com.galtatix.media.version185;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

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
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents":
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    case "com.android.providers.downloads.documents":
                        if (split[0].equals("raw")) {
                            return split[1];
                        }
                        Uri downloads = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, downloads, null, null);
                    case "com.android.providers.media.documents":
                        Uri contentUri = MediaStore.Files.getContentUri("external");
                        if (split[0].equals("image")) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if (split[0].equals("video")) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if (split[0].equals("audio")) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    default:
                        throw new URISyntaxException(uri.toString(), "unknown document provider");
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            return null;
        }

        private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
            return null;
        }
    }
}
