/*
 * Keeps the caller's plain text in mText and shows it with a red "*" span in front while
 * isRequired is set. setRequired re-applies the last text so the mark appears or disappears at
 * once.
 */
package com.galtatix.media.world.customUI;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * Form field title that starts with a red "*" while the field is required.
 */
public class RequiredTextView extends AppCompatTextView {

    private boolean isRequired;
    /**
     * Text as last given, without the mark, so toggling required never stacks stars.
     */
    private CharSequence mText;

    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequired(boolean required) {
        isRequired = required;
        setText(mText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Example: "Name" with required set displays "*Name", with only the star, the span from 0
        // to 1, in red. Null text is shown as given, without a star.
        mText = text;
        if (isRequired && text != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder("*").append(text);
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
    }
}
