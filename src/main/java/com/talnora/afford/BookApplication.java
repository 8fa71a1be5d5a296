/*
 * Sets the process-wide instance first, then tracks the resumed activity through lifecycle
 * callbacks, starts the ad SDK and signs the visitor in. The rest of the app reaches its context
 * and current activity through getInstance.
 */
package com.talnora.afford;

import app.ads.manager.AdManager;
import app.internal.core.user.manager.ClickTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application: starts the ad SDK, signs the visitor in and knows the activity last resumed.
 */
public class BookApplication extends Application {
    public static BookApplication instance;
    public Activity currentActivity;

    public static BookApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so any later code in onCreate that calls getInstance sees this
        // object rather than null.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the field only when the destroyed activity is the one held, so an older
                // activity finishing after a newer one has resumed does not wipe it. Null means no
                // activity is known.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
        AdManager.getInstance().initSdk(this);
        ClickTracker.getInstance().login(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
