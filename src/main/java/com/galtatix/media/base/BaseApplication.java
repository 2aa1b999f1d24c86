package com.galtatix.media.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.melnovio.itooler.tooler.iUuider;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import net.tsz.afinal.FinalHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application of the older screens: the request clients, the device id and the screens of a
 * flow that removeAll closes.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    public static String _deviceId;
    public static String token;
    public static RequestQueue mRequestQueue;
    public static FinalHttp fh = new FinalHttp();

    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Over HttpURLConnection: Volley.newRequestQueue also loads the org.apache.http client,
        // which the platform no longer has.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        _deviceId = iUuider.Companion.deviceUuid();
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static BaseApplication getApplication() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeAll() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }
}
