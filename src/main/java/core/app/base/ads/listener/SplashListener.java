/*
 * Receives a splash ad's events: success with the ATSplashAd, timeout, show, click, close or
 * error.
 */
package core.app.base.ads.listener;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashListener {

    void onSuccess(ATSplashAd splashAd);

    void onTimeOut();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String message);
}
