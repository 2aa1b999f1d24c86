// Stand-in for okhttputils' OkHttpUtils: the entry point of GET requests, run with OkHttp.
package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static BaseRequest get(String url) {
        return new BaseRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static Handler getDelivery() {
        return sHandler;
    }
}
