/*
 * Keeps one process-wide stack of the screens that register through addActivity. It finishes
 * either the screens of one exact class or all of them. A screen leaves the stack only through one
 * of the finish methods.
 */
package com.galtatix.media;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the older screens that register themselves, to close one kind or all of them.
 */
public class AppManager {
    private static final AppManager sInstance = new AppManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The class must match exactly, so a subclass of cls is left open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // stack is being walked.
                iterator.remove();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : mActivityStack) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
