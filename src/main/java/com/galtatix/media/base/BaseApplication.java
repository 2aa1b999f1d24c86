/*
 * Sets up process-wide state at start: it keeps itself in a static field for the getters,
 * initialises PreferenceApp with itself and stores the device id from iUuider. It also keeps
 * screens registered with addActivity until removeAll finishes each one and forgets them.
 */
package com.galtatix.media.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.melnovio.itooler.tooler.iUuider;

import com.galtatix.media.util.PreferenceApp;

import net.tsz.afinal.FinalHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application of the older screens: the request client, the device id and the screens of a
 * flow that removeAll closes.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    public static String _deviceId;
    public static FinalHttp fh = new FinalHttp();

    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PreferenceApp.init(this);
        _deviceId = iUuider.Companion.deviceUuid();
    }

    /**
     * getInstance, getApplication and getContext all return the same object, which is null until
     * onCreate has run.
     */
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
        // Finishes activities in the order they were added; an activity added twice is finished
        // twice.
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }
}
