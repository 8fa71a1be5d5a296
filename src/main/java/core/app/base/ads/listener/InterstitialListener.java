/*
 * Receives an interstitial ad's events: the loaded ATInterstitial, then show, click and close, or
 * an error.
 */
package core.app.base.ads.listener;

import com.anythink.interstitial.api.ATInterstitial;

public interface InterstitialListener {

    void onInterstitialLoaded(ATInterstitial interstitial);

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String message);
}
