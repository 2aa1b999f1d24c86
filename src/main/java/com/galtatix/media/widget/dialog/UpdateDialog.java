/*
 * Builds the update prompt. The Builder collects title, message, a force flag, and three button
 * texts with their listeners. create() inflates the layout, binds all three buttons, then shows
 * either the negative/positive pair or the start button depending on the flag. A forced dialog
 * also turns off cancel, so only the start button leaves it. Each button calls its listener with
 * the dialog and a DialogInterface button constant, or dismisses the dialog when no listener was
 * given.
 */
package com.galtatix.media.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galtatix.media.R;

/**
 * New-version dialog. An optional update offers ignore and update; a forced one offers only the
 * start button and cannot be cancelled.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the inflated layout's own background is drawn
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mMessage;
        private boolean isForce;
        private String mNegativeText, mPositiveText, mStartText;
        private OnClickListener mNegativeListener, mPositiveListener, mStartListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 1 forces the update.
         */
        public Builder isForce(int force) {
            // Only exactly 1 counts as forced; 0, 2 or any other value gives an optional update.
            isForce = force == 1;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setStartButton(String text, OnClickListener listener) {
            mStartText = text;
            mStartListener = listener;
            return this;
        }

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
            ((TextView) view.findViewById(R.id.update_title)).setText(mTitle);
            ((TextView) view.findViewById(R.id.update_message)).setText(mMessage);
            // All three buttons are bound whatever the flag; the visibility lines below decide
            // which ones can be reached. Negative, positive and start report BUTTON_NEGATIVE,
            // BUTTON_POSITIVE and BUTTON_NEUTRAL respectively.
            bindButton(dialog, (TextView) view.findViewById(R.id.update_negative), mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.update_positive), mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.update_start), mStartText, mStartListener, DialogInterface.BUTTON_NEUTRAL);
            view.findViewById(R.id.update_choice).setVisibility(isForce ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.update_start).setVisibility(isForce ? View.VISIBLE : View.GONE);
            // With force on, neither the back key nor an outside tap closes the dialog.
            dialog.setCancelable(!isForce);
            dialog.setContentView(view);
            return dialog;
        }

        private void bindButton(final UpdateDialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener replaces the default dismiss, so it must close the
                    // dialog itself if the dialog should go away.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
