package com.galtatix.media.widget.edittext;

import android.content.Context;
import android.widget.EditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Input for the 6-digit SMS verification code: digits only, at most 6 of them.
 */
public class CodeEditText extends EditText {

    private static final int CODE_LENGTH = 6;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }
}
