/*
 * Decodes a bitmap from the path of a file URI; BitmapFactory returns null when the file can't be
 * decoded.
 */
package com.galtatix.media.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ImageTools {

    /**
     * 由文件 Uri 解码图片
     */
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
