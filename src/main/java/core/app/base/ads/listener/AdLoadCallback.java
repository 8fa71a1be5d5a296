package core.app.base.ads.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * The answer to a feed, native or banner ad load.
 */
public interface AdLoadCallback {

    void onLoaded(List<KsFeedAd> ads);

    void onNativeLoaded(ATNative nativeAd);

    void onBannerLoaded(ATBannerView bannerView);

    void onClose();

    void onError(int code, String message);
}
