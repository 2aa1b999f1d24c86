// Stand-in for okhttputils' FileCallback: writes the response body to the folder and name given, telling progress and the end on the main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(BaseRequest request) {
    }

    public abstract void onResponse(boolean isFromCache, File file, Request request, Response response);

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** Runs on the OkHttp thread. */
    public void saveFile(final Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long told = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - told >= 200) {
                    told = now;
                    tellProgress(current, total, now - start);
                }
            }
        }
        tellProgress(current, total < 0 ? current : total, System.currentTimeMillis() - start);
        // isFromCache is always false here, as this stub keeps no cache, unlike okhttputils with
        // its cache modes.
        OkHttpUtils.getDelivery().post(() -> onResponse(false, file, response.request(), response));
    }

    private void tellProgress(final long current, final long total, long elapsed) {
        final float progress = total > 0 ? current * 1f / total : 0f;
        final long speed = elapsed > 0 ? current * 1000 / elapsed : current;
        OkHttpUtils.getDelivery().post(() -> downloadProgress(current, total, progress, speed));
    }
}
