// Stand-in for videoprocessor's VideoProgressListener: progress of a VideoProcessor run, 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    void onProgress(float progress);
}
