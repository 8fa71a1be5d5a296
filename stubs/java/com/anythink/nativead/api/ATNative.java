/*
 * Stand-in for the AnyThink ad SDK, which is not served here: loads answer on the main looper and
 * fail when ATSDK.init was not given an app id and key.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    public final String placementId;
    public final ATNativeNetworkListener listener;
    public Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        ATSDK.answer(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoaded();
            }
        }, new ATSDK.Failure() {
            @Override
            public void onFail(AdError error) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }
}
