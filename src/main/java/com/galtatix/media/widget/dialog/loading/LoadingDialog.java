/*
 * Keeps one static loading dialog tied to the activity that created it. with() hands back the
 * current instance when the context is that same activity or is not an activity at all. Otherwise
 * it dismisses the old one if showing and builds a new one for the new activity. A dialog made for
 * an activity watches the application's lifecycle events; when that activity is destroyed, the
 * dialog unregisters itself, closes and clears the static slot. The content is a progress spinner
 * followed by an optional white message.
 */
package com.galtatix.media.widget.dialog.loading;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtatix.media.R;

/**
 * One loading dialog shared by the whole app: with(context) returns the dialog of that screen,
 * creating it when the screen changes, and with(any non-screen context) returns the current one,
 * so it can be dismissed from anywhere.
 */
public class LoadingDialog extends Dialog {

    /**
     * The single shared instance. It is null until the first with() call, and again after its
     * owner activity is destroyed.
     */
    private static LoadingDialog sDialog;

    private final Context mOwner;
    private final LinearLayout mBody;
    private final TextView mMessage;

    private LoadingDialog(Context context) {
        super(context);
        mOwner = context;
        if (context instanceof Activity) {
            final Application app = ((Activity) context).getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Callbacks arrive for every activity in the app; only the owner's destruction
                    // matters here.
                    if (activity != mOwner) {
                        return;
                    }
                    app.unregisterActivityLifecycleCallbacks(this);
                    if (isShowing()) {
                        dismiss();
                    }
                    // Cleared only if the slot still holds this dialog, so a newer dialog made for
                    // another activity is left in place.
                    if (sDialog == LoadingDialog.this) {
                        sDialog = null;
                    }
                }
            });
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBody = new LinearLayout(context);
        mBody.setGravity(Gravity.CENTER);
        mBody.setBackgroundResource(R.drawable.own5_loading_bg);
        // 16 dp converted to pixels: at density 2.0 the body gets 32 px of padding and the message
        // 16 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mBody.setPadding(padding, padding, padding, padding);
        mBody.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(14);
        mMessage.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        mBody.addView(mMessage);
        setContentView(mBody);
        // Called only after mBody and mMessage exist, since both setters use them; vertical places
        // the message under the spinner.
        setOrientation(LinearLayout.VERTICAL);
        setMessage("");
    }

    public static LoadingDialog with(Context context) {
        // The owner is compared by identity, so a recreated activity instance gets a new dialog.
        if (sDialog != null && (sDialog.mOwner == context || !(context instanceof Activity))) {
            return sDialog;
        }
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = new LoadingDialog(context);
        return sDialog;
    }

    public LoadingDialog setCanceled(boolean canceled) {
        setCancelable(canceled);
        setCanceledOnTouchOutside(canceled);
        return this;
    }

    public LoadingDialog setOrientation(int orientation) {
        mBody.setOrientation(orientation);
        return this;
    }

    public LoadingDialog setMessage(String message) {
        mMessage.setText(message);
        // Null or empty text hides the message view, leaving only the spinner.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
