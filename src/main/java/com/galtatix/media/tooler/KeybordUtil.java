/*
 * Hides the soft keyboard using a view's window token. The Activity form uses whichever view has
 * focus, and closeKeybord makes the same call for an EditText.
 */
package com.galtatix.media.tooler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class KeybordUtil {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing happens.
        if (view != null) {
            hideSoftInput(view, activity);
        }
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeybord(EditText editText, Context context) {
        hideSoftInput(editText, context);
    }
}
