// Stand-in for Umeng share's ContextUtil: the application context, taken from each UMShareAPI.get and ShareAction, or set by the app.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
