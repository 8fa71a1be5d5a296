/*
 * Stand-in for the Kuaishou ad SDK, which is not served here.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final KsLoadManager instance = new KsLoadManager();

    public static KsLoadManager getInstance() {
        return instance;
    }

    /**
     * Answers on the main looper: count feed ads for a numeric position id, else error 40003.
     */
    public void loadFeedAd(final String posId, final int count, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("\\d+")) {
                    listener.onError(40003, "no ad for " + posId);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new KsFeedAd(posId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
