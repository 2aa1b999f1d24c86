// Stand-in for videoprocessor's VideoProcessor: a codec; here it copies the input to the output and tells progress up to 1.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String output;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** Ignored: the copy keeps the input's bitrate. */
        public Processor bitrate(int bitrate) {
            return this;
        }

        /** Ignored: the copy keeps the input's size. */
        public Processor outWidth(int outWidth) {
            return this;
        }

        /** Ignored: the copy keeps the input's size. */
        public Processor outHeight(int outHeight) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the caller's thread, and tells progress there. */
        public void process() throws IOException {
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = context.getContentResolver().openInputStream(input);
                 OutputStream os = new FileOutputStream(out)) {
                long total = in.available();
                for (int n; (n = in.read(buffer)) != -1; ) {
                    os.write(buffer, 0, n);
                    done += n;
                    if (listener != null && total > 0 && done < total) {
                        // below 1 until the copy is done: the callers act on 100%
                        listener.onProgress(Math.min(0.99f, done * 1f / total));
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
