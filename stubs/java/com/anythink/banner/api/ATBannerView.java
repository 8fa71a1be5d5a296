/*
 * Stand-in for the AnyThink ad SDK, which is not served here: loads answer on the main looper and
 * fail when ATSDK.init was not given an app id and key.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    public String placementId;
    public ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.answer(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(255, 224, 178));
                listener.onBannerLoaded();
            }
        }, new ATSDK.Failure() {
            @Override
            public void onFail(AdError error) {
                listener.onBannerFailed(error);
            }
        });
    }
}
