/*
 * Receives an upload's percentage progress, then its error or its completion.
 */
package com.galtatix.media.request.uploadvideo;

public interface UploadCallBacks {
    void onProgressUpdate(int percentage);

    void onError();

    void onFinish();
}
