package com.galtatix.media.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner shown while the audio player buffers after a seek or a track change.
 */
public class AudioLoading extends ProgressDialog {

    public AudioLoading(Context context, int theme) {
        super(context, theme);
        setMessage("加载中...");
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
