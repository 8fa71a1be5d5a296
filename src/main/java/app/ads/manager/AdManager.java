/*
 * Loads and shows splash, interstitial, rewarded-video, banner and native ads through the ATSDK ad
 * library, and forwards each SDK callback to a listener supplied by the caller. A process-wide
 * singleton holds at most one splash, one interstitial and one rewarded video at a time, each
 * paired with the listener from the latest call to its load method. A load that finds an ad
 * already held hands that same ad back instead of sending a new request. Failure, timeout and
 * close callbacks null the held ad so the next load starts fresh, while banner and native requests
 * each get their own inner loader and share no state. Every load method first checks
 * AdConfig.APP_ID and the placement id, and reports a text from StringRepository when either is
 * empty.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.talnora.afford.BookApplication;
import com.talnora.afford.main.entity.ApkConfig;

import core.app.base.ads.config.AdConfig;
import core.app.base.ads.listener.AdLoadCallback;
import core.app.base.ads.listener.InterstitialListener;
import core.app.base.ads.listener.RewardListener;
import core.app.base.ads.listener.SplashListener;
import core.app.base.channel.ChannelManager;
import core.app.base.download.state.AppStateHolder;
import app.internal.core.util.DensityUtil;
import app.internal.core.util.SettingsManager;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
  /**
   * Double-checked locking in getInstance relies on volatile so that another thread never sees a
   * half-built instance.
   */
  public static volatile AdManager instance = null;

  /**
   * Each ad field is set as soon as its request starts, so a non-null value can still be loading;
   * null means nothing is held.
   */
  public ATSplashAd splashAd;
  public ATInterstitial interstitialAd;
  public ATRewardVideoAd rewardVideoAd;
  /**
   * Each load call overwrites its listener, so callbacks from a held ad reach only the most recent
   * caller.
   */
  public SplashListener splashListener;
  public InterstitialListener interstitialListener;
  public RewardListener rewardListener;
  /**
   * Created lazily by getMainHandler and bound to the looper of the thread that first calls it.
   */
  public Handler mainHandler;

  /**
   * Set only by initSdk after ATSDK.init succeeds without throwing; nothing resets it.
   */
  public boolean initialized;

  public static AdManager getInstance() {
    if (instance == null) {
      synchronized (AdManager.class) {
        if (instance == null) {
          instance = new AdManager();
        }
      }
    }
    return instance;
  }

  /**
   * Replaces the listener without touching splashAd, so later callbacks of an in-flight splash go
   * to the new listener.
   */
  public void setSplashListener(SplashListener listener) {
    this.splashListener = listener;
  }

  /**
   * Shows only an interstitial that has finished loading. With no ready ad, a finishing activity or
   * any thrown error, the caller gets onError and both the ad and the listener are dropped. A later
   * load then starts from scratch.
   */
  public void showInterstitial(InterstitialListener listener) {
    this.interstitialListener = listener;
    try {
      // The SDK shows an interstitial over an activity, so the app's current foreground activity
      // is used.
      Activity activity = BookApplication.getInstance().getCurrentActivity();

      // isAdReady separates an ad that is still loading from one that can be shown; a held ad that
      // is not ready is discarded here.
      if (null == interstitialAd || !interstitialAd.isAdReady() || null == activity || activity.isFinishing()) {
        if (null != interstitialListener) {
          interstitialListener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_ad());
        }
        clearInterstitial();
      } else {
        interstitialAd.show(activity);
      }
    } catch (Throwable e) {
      e.printStackTrace();

      // getMessage may be null, so the listener can receive a null message.
      if (null != interstitialListener) {
        interstitialListener.onError(0, e.getMessage());
      }
      clearInterstitial();
    }
  }

  public Handler getMainHandler() {
    if (null == mainHandler) {
      mainHandler = new Handler(Looper.myLooper());
    }
    return mainHandler;
  }

  public ATSplashAd getSplashAd() {
    return splashAd;
  }

  /**
   * Also true while the held interstitial is still loading.
   */
  public boolean hasInterstitial() {
    return null != interstitialAd;
  }

  public void initSdk(Context context) {
    // With no app id the SDK is never started and initialized stays false.
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      return;
    }
    ATSDK.init(context, AdConfig.APP_ID, AdConfig.APP_KEY);
    initialized = true;

    ApkConfig config = SettingsManager.getInstance().getApkConfig(context);

    // The site id from the APK config takes precedence; the channel is used only when no config is
    // found at all.
    String site_id = null != config ? config.getSite_id() : ChannelManager.getInstance().getChannel();

    ATSDK.setChannel(site_id);
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void loadBannerAd(Context context, String postid, float width, float height, final AdLoadCallback listener) {
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_appid());
      }
      return;
    }

    if (TextUtils.isEmpty(postid)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_postid());
      }
      return;
    }
    // A fresh loader per call, so concurrent banners do not share a view or a listener.
    new BannerAdLoader().load(context, postid, width, height, listener);
  }

  public void loadInterstitial(Activity context, String postid, final InterstitialListener listener) {
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_appid());
      }
      return;
    }

    if (TextUtils.isEmpty(postid)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_postid());
      }
      return;
    }

    if (null == context || context.isFinishing()) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_context());
      }
      return;
    }
    // Stored before the cache check, so later callbacks of a held ad also reach this listener.
    this.interstitialListener = listener;

    // A held ad may still be loading. In that case this listener hears onInterstitialLoaded now
    // and hears it again when the SDK reports the load.
    if (null != interstitialAd) {
      if (null != listener) {
        listener.onInterstitialLoaded(interstitialAd);
      }
      return;
    }

    // postid is captured by the listener below and passed to every stats report for this request.
    interstitialAd = new ATInterstitial(context, postid);
    interstitialAd.setAdListener(new ATInterstitialListener() {
      @Override
      public void onInterstitialAdLoaded() {
        // The stats calls differ per ad kind only in the third argument: 2 here, 4 for rewarded
        // video and 6 for splash.
        AdStatsReporter.getInstance().reportLoaded("8", "0", "2", postid);
        if (null != interstitialListener) {
          interstitialListener.onInterstitialLoaded(interstitialAd);
        }
      }

      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        // Stats get the raw SDK code as a string, while the listener gets the code converted by
        // errorCodeOf.
        AdStatsReporter.getInstance().reportLoadFail("8", "0", "2", postid, "" + adError.getCode(), adError.getDesc());
        if (null != interstitialListener) {
          interstitialListener.onError(errorCodeOf(adError), adError.getDesc());
        }
        // Only the ad is dropped, and the listener stays in place until the next load replaces it.
        interstitialAd = null;
      }

      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        if (null != interstitialListener) {
          interstitialListener.onClick();
        }
      }

      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        AdStatsReporter.getInstance().reportShow("8", "0", "2", postid);
        if (null != interstitialListener) {
          interstitialListener.onShow();
        }

      }

      @Override
      public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        // The ad is nulled before onClose runs, so a loadInterstitial from onClose starts a new
        // load. The listener is kept here, unlike in clearInterstitial. The next loadInterstitial
        // overwrites it.
        interstitialAd = null;
        if (null != interstitialListener) {
          interstitialListener.onClose();
        }
      }

      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
      }

      @Override
      public void onInterstitialAdVideoError(AdError adError) {
        if (null != interstitialListener) {
          interstitialListener.onError(errorCodeOf(adError), adError.getDesc());
        }
        // A video error drops the ad like a load failure, so the next load sends a new request.
        interstitialAd = null;
      }
    });
    interstitialAd.load();
  }

  public void loadInterstitial(String postid, final InterstitialListener listener) {
    // A null or finishing current activity ends in the context error from the main overload.
    loadInterstitial(BookApplication.getInstance().getCurrentActivity(), postid, listener);
  }

  public void loadRewardVideo(String postid, final RewardListener listener) {
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      if (null != listener) {
        listener.onAdError("4", 0, StringRepository.getInstance().getStrings().getAd_unknown_appid());
      }
      return;
    }

    if (TextUtils.isEmpty(postid)) {
      if (null != listener) {
        listener.onAdError("4", 0, StringRepository.getInstance().getStrings().getAd_unknown_postid());
      }
      return;
    }
    // Set before the cache check, so a cached ad's later callbacks go to this caller.
    this.rewardListener = listener;

    if (null != rewardVideoAd) {
      if (null != listener) {
        listener.onRewardVideoLoaded(rewardVideoAd);
      }
      return;
    }
    // onStartLoad fires only when a new request is made, never when a held ad is returned.
    if (null != listener) {
      listener.onStartLoad();
    }
    // Uses the application context, unlike the interstitial, which needs an activity.
    rewardVideoAd = new ATRewardVideoAd(BookApplication.getInstance().getContext(), postid);
    rewardVideoAd.setAdListener(new ATRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        AdStatsReporter.getInstance().reportLoaded("8", "0", "4", postid);
        if (null != rewardListener) {
          rewardListener.onRewardVideoLoaded(rewardVideoAd);
        }
      }

      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        AdStatsReporter.getInstance().reportLoadFail("8", "0", "4", postid, "" + adError.getCode(), adError.getDesc());

        // A second error record, which is kept through recordLoadError with the converted code.
        AdStatsReporter.getInstance().recordLoadError(BookApplication.getInstance().getContext(), postid, errorCodeOf(adError), adError.getDesc(), "0");

        if (null != rewardListener) {
          rewardListener.onAdError("4", errorCodeOf(adError), adError.getDesc());
        }
        clearRewardVideo();
      }

      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // The serving network's name is recorded when playback starts and again on a click.
        AdRequestHelper.getInstance().setCurrentFirm(AppStateHolder.getInstance().getFirmName(atAdInfo.getNetworkFirmId()));

        AdStatsReporter.getInstance().reportShow("8", "0", "4", postid);
        if (null != rewardListener) {
          rewardListener.onShow();
        }
      }

      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        if (null != rewardListener) {
          // The play-error text is formatted with an empty argument, and the code is always 0.
          rewardListener.onAdError("4", 0, String.format(StringRepository.getInstance().getStrings().getAd_play_error(), ""));
        }
        clearRewardVideo();
      }

      @Override
      public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        // The ad and the listener are cleared before onClose runs. A listener that calls
        // loadRewardVideo from onClose therefore starts a new load instead of getting the closed ad
        // back, and that load's callbacks reach its own listener.
        RewardListener closedListener = rewardListener;
        // The listener is copied first because clearRewardVideo nulls the field.
        clearRewardVideo();

        if (null != closedListener) {
          closedListener.onClose();
        }
      }

      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        // Only network ids 8 and 28 set a key; a click from any other network sets the download
        // state to -1.
        if (8 == atAdInfo.getNetworkFirmId()) {
          AppStateHolder.getInstance().setFirstKey(AppStateHolder.getInstance().buildKey(AppStateHolder.FIRST_PREFIX, "3"));
        }
        else if (28 == atAdInfo.getNetworkFirmId()) {
          AppStateHolder.getInstance().setSecondKey(AppStateHolder.getInstance().buildKey(AppStateHolder.SECOND_PREFIX, "5"));
        }
        else {
          AppStateHolder.getInstance().setDownloadState(-1);
        }
        AdRequestHelper.getInstance().setCurrentFirm(AppStateHolder.getInstance().getFirmName(atAdInfo.getNetworkFirmId()));

        // After 20 seconds, mark the click as handled if nothing else did
        getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!AppStateHolder.getInstance().isClickHandled()) {
              AppStateHolder.getInstance().setClickHandled(true);
            }
          }
        }, 20000);

        if (null != rewardListener) {
          rewardListener.onClick();
        }
      }

      @Override
      public void onReward(ATAdInfo atAdInfo) {
        if (null != rewardListener) {
          rewardListener.onRewardVerify();
        }
      }
    });
    // Download states written here: 1 on start, pause or failure, 2 on finish, 3 on install of a
    // known file and 4 on any other install. For example, start, then finish, then install with a
    // non-empty first string gives 1, then 2, then 3.
    rewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
      @Override
      public void onDownloadUpdate(ATAdInfo atAdInfo, long l, long l1, String s, String s1) {
        AppStateHolder.getInstance().setDownloadTriggered(true);
      }

      @Override
      public void onDownloadPause(ATAdInfo atAdInfo, long l, long l1, String s, String s1) {
        AppStateHolder.getInstance().setDownloadTriggered(true);
        AppStateHolder.getInstance().setDownloadState(1);
      }

      @Override
      public void onDownloadFinish(ATAdInfo atAdInfo, long l, String s, String s1) {
        // The file name is written again on finish, and the file info is derived from it.
        AppStateHolder.getInstance().setFileName(s);
        AppStateHolder.getInstance().setDownloadTriggered(true);
        AppStateHolder.getInstance().setDownloadState(2);
        AppStateHolder.getInstance().setFileInfo(AppStateHolder.getInstance().fromFileName(s));
      }

      @Override
      public void onDownloadFail(ATAdInfo atAdInfo, long l, long l1, String s, String s1) {
        AppStateHolder.getInstance().setDownloadTriggered(true);
        AppStateHolder.getInstance().setDownloadState(1);
      }

      @Override
      public void onInstalled(ATAdInfo atAdInfo, String s, String s1) {
        if (!TextUtils.isEmpty(s)) {
          AppStateHolder.getInstance().setDownloadTriggered(true);
        }
        // State 3 needs a non-empty first string and a file name recorded earlier by
        // onDownloadStart or onDownloadFinish. Otherwise the state is 4.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(AppStateHolder.getInstance().getFileName())) {
          AppStateHolder.getInstance().setDownloadState(3);
        }
        else {
          AppStateHolder.getInstance().setDownloadState(4);
        }
      }

      @Override
      public void onDownloadStart(ATAdInfo atAdInfo, long l, long l1, String s, String s1) {
        AppStateHolder.getInstance().setDownloadTriggered(true);
        AppStateHolder.getInstance().setFileName(s);
        AppStateHolder.getInstance().setDownloadState(1);
      }
    });
    // Both listeners are attached before load, so no early callback is missed.
    rewardVideoAd.load();
  }

  public void loadSplash(final String postid, final SplashListener listener) {
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_appid());
      }
      return;
    }

    if (TextUtils.isEmpty(postid)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_postid());
      }
      return;
    }
    this.splashListener = listener;

    if (null != splashAd) {
      if (null != listener) {
        listener.onSuccess(splashAd);
      }
      return;
    }

    // splashAd is assigned from this constructor, and the callbacks below read the field, so
    // onSuccess receives this same object.
    splashAd = new ATSplashAd(BookApplication.getInstance().getContext(), postid, new ATSplashAdListener() {
      @Override
      public void onAdLoaded(boolean b) {
        AdStatsReporter.getInstance().reportLoaded("8", "0", "6", postid);

        if (null != splashListener) {
          splashListener.onSuccess(splashAd);
        }
      }

      @Override
      public void onAdLoadTimeout() {
        if (null != splashListener) {
          splashListener.onTimeOut();
        }
        // A timeout clears the ad and listener, just as a no-ad error does.
        clearSplash();
      }

      @Override
      public void onNoAdError(AdError adError) {
        AdStatsReporter.getInstance().reportLoadFail("8", "0", "6", postid, "" + adError.getCode(), adError.getDesc());
        if (null != splashListener) {
          splashListener.onError(errorCodeOf(adError), adError.getDesc());
        }
        clearSplash();
      }

      @Override
      public void onAdShow(ATAdInfo atAdInfo) {
        AdStatsReporter.getInstance().reportShow("8", "0", "6", postid);
        if (null != splashListener) {
          splashListener.onShow();
        }
      }

      @Override
      public void onAdClick(ATAdInfo atAdInfo) {
        if (null != splashListener) {
          splashListener.onClick();
        }
      }

      @Override
      public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        // Cleared before onClose runs, so a loadSplash from onClose keeps its new ad and listener.
        SplashListener closedListener = splashListener;
        clearSplash();
        if (null != closedListener) {
          closedListener.onClose();
        }
      }
    }, null);
    splashAd.loadAd();
  }

  public void loadNativeAd(Activity activity, String postid, int size, float width, final AdLoadCallback listener) {
    if (TextUtils.isEmpty(AdConfig.APP_ID)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_appid());
      }
      return;
    }

    if (TextUtils.isEmpty(postid)) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_postid());
      }
      return;
    }

    // A native ad needs a live activity, which is checked here and not inside NativeAdLoader.
    if (null == activity || activity.isFinishing()) {
      if (null != listener) {
        listener.onError(0, StringRepository.getInstance().getStrings().getAd_unknown_context());
      }
      return;
    }
    new NativeAdLoader().load(activity, postid, size, width, listener);
  }

  /**
   * Unlike the close callback, this also drops the listener, so no later callback of the old ad
   * reaches the caller.
   */
  public void clearInterstitial() {
    interstitialListener = null;
    interstitialAd = null;
  }

  public void clearRewardVideo() {
    rewardVideoAd = null;
    rewardListener = null;
  }

  public void clearSplash() {
    splashAd = null;
    splashListener = null;
  }

  /**
   * A null error maps to 0. Any other code goes through SettingsManager.convertErrorCode, so
   * listeners see converted codes and not the SDK's own codes.
   */
  public final int errorCodeOf(AdError error) {
    return null == error ? 0 : SettingsManager.getInstance().convertErrorCode(error.getCode());
  }

  /**
   * An inner class, so its callbacks can use errorCodeOf. Each instance serves a single request.
   */
  public class BannerAdLoader {
    public AdLoadCallback listener;
    public ATBannerView bannerView;

    public BannerAdLoader() {
    }

    public void load(Context context, String placementId, float bannerWidth, float bannerHeight, AdLoadCallback callback) {
      this.listener = callback;
      this.bannerView = new ATBannerView(context);
      bannerView.setPlacementId(placementId);

      // The width is always converted from dp. A height of 0 or less becomes WRAP_CONTENT, so the
      // banner sizes itself.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.getInstance().dpToPx(bannerWidth), bannerHeight > 0 ? DensityUtil.getInstance().dpToPx(bannerHeight) : FrameLayout.LayoutParams.WRAP_CONTENT);
      bannerView.setLayoutParams(layoutParams);

      bannerView.setBannerAdListener(new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
          if (null != listener) {
            // The view is handed over only after it loads, and the caller places it in its own
            // layout.
            listener.onBannerLoaded(bannerView);
          }
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
        }

        @Override
        public void onBannerFailed(AdError adError) {
          if (null != listener) {
            listener.onError(errorCodeOf(adError), adError.getDesc());
          }
          // On failure the view is dropped and never reaches the caller.
          bannerView = null;
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
          if (null != listener) {
            listener.onClose();
          }
          // Closing forgets the view here, so placing it in or removing it from a layout is up to
          // the caller.
          bannerView = null;
        }
      });
      bannerView.loadAd();
    }
  }

  /**
   * One instance per request. It keeps the ATNative that the success callback hands to the caller.
   */
  public class NativeAdLoader {
    public AdLoadCallback listener;
    public ATNative nativeAd;

    public NativeAdLoader() {
    }

    public void load(Activity activity, String placementId, int size, float expressWidth, AdLoadCallback callback) {
      this.listener = callback;
      nativeAd = new ATNative(activity, placementId, new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
          if (null != listener) {
            // The listener receives the ATNative loader itself and not a rendered view.
            listener.onNativeLoaded(nativeAd);
          }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
          if (null != listener) {
            listener.onError(errorCodeOf(adError), adError.getDesc());
          }
          nativeAd = null;
        }
      });

      // Only the width is given; the height is left at 0
      Map<String, Object> localSetting = new HashMap<>();
      // The width is passed as given, with no dp conversion, unlike the banner.
      localSetting.put("key_width", expressWidth);
      localSetting.put("key_height", 0);
      nativeAd.setLocalExtra(localSetting);
      nativeAd.makeAdRequest();
    }
  }

}
