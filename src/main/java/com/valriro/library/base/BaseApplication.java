/*
 * Application subclass that exposes itself through a static getter and keeps ActivityStack
 * current. A lifecycle callback registered in onCreate pushes each activity when it is created and
 * removes it when it is destroyed. It also holds a static app tag that callers set and read.
 */
package com.valriro.library.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valriro.library.ActivityStack;

/**
 * The app's Application: reachable from anywhere, keeps ActivityStack current and holds the app tag
 * (the install channel).
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;
    /**
     * Static and kept only in memory: null until setAppTag is called in this process.
     */
    private static String appTag;

    /** The running application. */
    public static BaseApplication getInstance() {
        return instance;
    }

    /** Sets the app tag (the install channel). */
    public static void setAppTag(String tag) {
        appTag = tag;
    }

    /** The app tag, or null when none was set. */
    public static String getAppTag() {
        return appTag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so getInstance works from the first activity
        // on.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Pushed in creation order; an activity leaves the stack only through
                // onActivityDestroyed.
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
