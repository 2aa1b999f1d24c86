/*
 * Starts the system intents for picking a gallery image, taking a photo into a given URI and
 * cropping an image, and turns a URI returned by a picker into a file path. getPath tries file
 * URIs first, then document URIs by provider authority, then other content URIs. Where the path is
 * not carried in the URI itself, it reads the media DATA column through getDataColumn. It returns
 * null when no case applies.
 */
package com.galtatix.media.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * 从相册选择图片
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，照片写入 imageUri
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants the camera app write access to imageUri, which it needs when imageUri is a
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片，结果写入 desUri
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // The cropped image is written to desUri rather than coming back as intent data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择文件返回的 Uri 转为文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // The part after the colon is taken as a path under external storage, so
                    // primary:DCIM/a.jpg gives the external storage directory plus /DCIM/a.jpg.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // A raw: id already carries the full file path after the colon.
                    if (split[0].equals("raw")) {
                        return split[1];
                    }
                    long downloadId;
                    try {
                        downloadId = Long.parseLong(docId);
                    } catch (NumberFormatException e) {
                        // A non-numeric id can't index the public downloads table, so the original
                        // URI is queried instead.
                        return getDataColumn(context, uri, null, null);
                    }
                    Uri downloads = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                    return getDataColumn(context, downloads, null, null);
                case "com.android.providers.media.documents":
                    // The type before the colon picks the media table and falls back to the
                    // general files table; image:42 queries the images table for _id 42.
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
                    return null;
            }
        }
        // Other content URIs are queried for their DATA column directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            // A null cursor or an empty result gives null; try-with-resources closes the cursor
            // and skips a null one.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
