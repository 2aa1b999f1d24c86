/*
 * One shared instance holds five separate lists of screens and a single current-screen reference.
 * Each add method appends to its own list. The matching finish method closes every screen in that
 * list and then empties it. The lists do not touch each other, so finishing one flow leaves the
 * screens tracked for the others open.
 */
package com.galtatix.media.comm;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of each flow (login, register, hospital, reset phone, logout) so that the flow
 * can close them all at its end, and the screen in front.
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so Instance() never returns null.
     */
    private static final AppManager sInstance = new AppManager();

    private final List<Activity> mLoginActivity = new ArrayList<>();
    private final List<Activity> mRegisterActivity = new ArrayList<>();
    private final List<Activity> mHospitalActivity = new ArrayList<>();
    private final List<Activity> mResetPhoneActivity = new ArrayList<>();
    private final List<Activity> mLogoutActivity = new ArrayList<>();
    /**
     * Only setCurrentActivity writes it and nothing here clears it, so it holds the last screen
     * passed in, or null.
     */
    private Activity mCurrentActivity;

    public static AppManager Instance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void addLoginActivity(Activity activity) {
        // No duplicate check; a screen added twice is listed twice, and finish skips the second
        // copy because it is already finishing by then.
        mLoginActivity.add(activity);
    }

    public void finishLoginActivity() {
        finish(mLoginActivity);
    }

    public void addRegisterActivity(Activity activity) {
        mRegisterActivity.add(activity);
    }

    public void finishRegisterActivity() {
        finish(mRegisterActivity);
    }

    public void addHospitalActivity(Activity activity) {
        mHospitalActivity.add(activity);
    }

    public void finishHospitalActivity() {
        finish(mHospitalActivity);
    }

    public void addResetPhoneActivity(Activity activity) {
        mResetPhoneActivity.add(activity);
    }

    public void finishResetPhoneActivity() {
        finish(mResetPhoneActivity);
    }

    public void addLogoutActivity(Activity activity) {
        mLogoutActivity.add(activity);
    }

    public void finishLogoutActivity() {
        finish(mLogoutActivity);
    }

    /**
     * Shared by every finish method: closes each listed screen and then clears the list, so closed
     * screens are neither kept nor finished again on a later call.
     */
    private void finish(List<Activity> activities) {
        for (Activity activity : activities) {
            // Skips screens that are already closing, so finish() is not called twice on the same
            // screen.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
