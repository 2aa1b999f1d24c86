/*
 * Reads a whole file from the app's assets into a String decoded as UTF-8.
 */
package com.galtatix.media.world.form.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsJsonUtils {

    /**
     * 读取 assets 中的文件内容，读取失败返回空字符串
     */
    public static String getJosn(String fileName, Context context) {
        // try-with-resources closes the asset stream on every path, including when reading throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies 4 KB at a time until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unsupported-encoding error is an IOException, so it lands in the same catch.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
