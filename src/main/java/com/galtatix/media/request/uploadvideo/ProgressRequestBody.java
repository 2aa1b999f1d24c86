/*
 * An OkHttp request body that streams a file into the request in 4 KB chunks. It posts progress,
 * error and finish callbacks to the main thread through a Handler, so UploadCallBacks code can
 * update views.
 */
package com.galtatix.media.request.uploadvideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 上传文件的请求体，写出时在主线程报告进度（百分比）
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 4096;
    private final File mFile;
    private final String mContentType;
    private final UploadCallBacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallBacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The multiplication is done in long before the cast; for example, 4096 of 10000
                // bytes gives 409600 / 10000 = 40. A zero total yields 100 instead of dividing by
                // zero.
                int percent = total == 0 ? 100 : (int) (100 * uploaded / total);
                // Progress is posted only when the whole percent changes, which keeps main-thread
                // messages to one per step rather than one per chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final int progress = percent;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgressUpdate(progress);
                        }
                    });
                }
            }
        } catch (IOException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            // The error is posted and the exception rethrown, so OkHttp still fails the call.
            throw e;
        }
        // This is reached only once every byte has been written to the sink, which doesn't mean
        // the server has received them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }
}
