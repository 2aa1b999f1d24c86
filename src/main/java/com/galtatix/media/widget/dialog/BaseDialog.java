package com.galtatix.media.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Untitled dialog in the given theme; the dialogs of this package put their own view in it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
