package com.galtatix.media.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.melnovio.itooler.tooler.iUuider;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.tsz.afinal.FinalHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application of the older screens: the request clients, the main-thread handler, the device id
 * and the screens of a flow that removeAll closes.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    private static Handler sMainThreadHandler;
    public static String _deviceId;
    public static String token;
    public static RequestQueue mRequestQueue;
    public static FinalHttp fh = new FinalHttp();

    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainThreadHandler = new Handler(Looper.getMainLooper());
        mRequestQueue = Volley.newRequestQueue(this);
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

    public static Handler getMainThreadHandler() {
        return sMainThreadHandler;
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
