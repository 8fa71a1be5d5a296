/*
 * Wraps the Kuaishou feed ad request behind a lazily created singleton: loadFeedAds hands the code
 * and count to KsLoadManager and relays its error or its loaded list to the caller's
 * AdLoadCallback.
 */
package app.ads.manager;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import core.app.base.ads.listener.AdLoadCallback;

import java.util.List;

/**
 * Loads feed ads from the Kuaishou network for list ad items.
 */
public class AdLoader {
    public static volatile AdLoader instance = null;

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each call makes a new listener, so every load answers only its own callback. The callback is
     * used without a check, so it must not be null.
     */
    public void loadFeedAds(String code, int count, final AdLoadCallback callback) {
        KsLoadManager.getInstance().loadFeedAd(code, count, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                callback.onLoaded(ads);
            }
        });
    }
}
