/*
 * Downloads a URL on a new background thread with a freshly built OkHttp client and streams the
 * body into a local file while reporting to a DownloadListener. The listener hears onStart first,
 * then progress calls as bytes arrive. It ends with onFinish on success, or with onFailure on an
 * HTTP error or an IOException.
 */
package com.galtatix.media.request.download;

import android.net.Uri;

import cn.melnovio.itooler.tooler.iFileer;

import com.galtatix.media.request.RequestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件（PDF 等）到 pdf 目录，文件名取链接最后一段
 */
public class DownloadUtil {

    public void downloadFile(final String url, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    Response response = RequestClient.OkHttpBuilder().build()
                            .newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx code or a missing body ends the run here; the response is closed
                    // by hand because the try-with-resources below is never reached.
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onFailure("下载失败：" + response.code());
                        response.close();
                        return;
                    }
                    // Only the URL's path is used, so a query string never enters the name; a path
                    // of /docs/report.pdf gives report.pdf.
                    String name = new File(Uri.parse(url).getPath()).getName();
                    File file = new File(iFileer.INSTANCE.isFilePath("pdf") + name);
                    try (ResponseBody body = response.body();
                         InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8 * 1024];
                        int currentLength = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            currentLength += len;
                            // The count is the total number of bytes written so far, reported
                            // after each chunk of up to 8 KB; it is not a percentage.
                            listener.onProgress(currentLength);
                        }
                    }
                    listener.onFinish(file.getAbsolutePath(), file);
                } catch (IOException e) {
                    listener.onFailure(e.getMessage());
                }
            }
        }).start();
    }
}
