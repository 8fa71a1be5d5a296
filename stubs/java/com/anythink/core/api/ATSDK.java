/*
 * Stand-in for the AnyThink ad SDK, which is not served here: loads answer on the main looper and
 * fail when ATSDK.init was not given an app id and key.
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ATSDK {
    public static boolean initialized;
    public static String channel;

    public static void init(Context context, String appId, String appKey) {
        initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    /**
     * Runs loaded, or failed with error 2001 before init, on the main looper.
     */
    public static void answer(final Runnable loaded, final Failure failed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    loaded.run();
                } else {
                    failed.onFail(new AdError("2001", "SDK not initialized"));
                }
            }
        });
    }

    public interface Failure {
        void onFail(AdError error);
    }
}
