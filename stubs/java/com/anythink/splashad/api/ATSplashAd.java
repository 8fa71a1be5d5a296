/*
 * Stand-in for the AnyThink ad SDK, which is not served here: loads answer on the main looper and
 * fail when ATSDK.init was not given an app id and key.
 */
package com.anythink.splashad.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    public final String placementId;
    public final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(false);
            }
        }, new ATSDK.Failure() {
            @Override
            public void onFail(AdError error) {
                listener.onNoAdError(error);
            }
        });
    }
}
