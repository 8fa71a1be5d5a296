/*
 * Stand-in for the Kuaishou ad SDK, which is not served here.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class KsFeedAd {
    public final String posId;

    public KsFeedAd(String posId) {
        this.posId = posId;
    }

    /**
     * A plain ad view: the word "Ad" on a light orange band.
     */
    public View getFeedView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 224, 178));
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
