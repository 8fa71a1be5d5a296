/*
 * Exercises the ad manager under Robolectric against the ServerTest server: splash, interstitial,
 * reward, banner and native loads, cached slots, failures, reloads from close callbacks, show
 * errors and the app-state effects of reward clicks and downloads. Listeners are dynamic proxies
 * that append every call to the shared calls list as text, so the tests assert on exact call
 * strings and their order. AdManager is a singleton, so freshSlots empties its three slots before
 * each test and keys restores the credentials after it. Server-side reports are matched in
 * server.events by event name and ad_kind.
 */
package com.talnora.afford.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.talnora.afford.ServerTest;

import app.ads.manager.AdManager;
import app.ads.manager.StringRepository;
import core.app.base.ads.config.AdConfig;
import core.app.base.ads.listener.AdLoadCallback;
import core.app.base.ads.listener.InterstitialListener;
import core.app.base.ads.listener.RewardListener;
import core.app.base.ads.listener.SplashListener;
import core.app.base.download.state.AppStateHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends ServerTest {
    /**
     * Ordered log of listener calls. JUnit makes a new instance per test, so it starts empty each
     * time.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * The shared singleton. It is fetched again in freshSlots, and its slots survive from one test
     * to the next unless cleared.
     */
    public AdManager ads;

    /**
     * A listener that writes each call as "name" or "name:arguments" joined by commas.
     */
    public <T> T record(Class<T> type) {
        // The handler returns null for every method, so only listener methods that return void or
        // an object can be proxied; a primitive return type would fail when unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Arguments go through String.valueOf, so onAdError(4, 2001, "SDK not initialized")
            // records "onAdError:4,2001,SDK not initialized". A call with no arguments records
            // just its name, such as "onStartLoad". A second argument that prints as nothing
            // leaves a trailing comma, as in "onError:0,".
            calls.add(method.getName() + (args == null ? "" : ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(","))));
            return null;
        }));
    }

    @Before
    public void freshSlots() {
        // Without these clears, an ad cached by an earlier test would come back at once, and the
        // load assertions would not see a new request.
        ads = AdManager.getInstance();
        ads.clearSplash();
        ads.clearInterstitial();
        ads.clearRewardVideo();
    }

    @After
    public void keys() {
        // Puts back the app id and key that the failure tests change. It is also called in the
        // middle of failuresReachTheListenerClearTheSlotAndAreReported to recover.
        AdConfig.APP_ID = "a64e35f5a2694";
        AdConfig.APP_KEY = "k64e35f5a2694";
    }

    public void waitForCall(String prefix) {
        // Matches on a prefix, so "onError:2001" also matches the full entry that carries the
        // message.
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    public void waitForEvent(String event, String kind) {
        // Scans a copy of server.events, so the list that may still be growing is never iterated
        // directly.
        waitFor(() -> new ArrayList<>(server.events).stream().anyMatch(e -> event.equals(e.get("event")) && kind.equals(e.get("ad_kind"))));
    }

    @Test
    public void theApplicationStartsTheSdkWithTheSiteId() {
        // The application start has already set up the SDK before any test runs, with channel
        // "1001".
        assertTrue(ATSDK.initialized);
        assertEquals("1001", ATSDK.channel);
    }

    @Test
    public void eachKindLoadsAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.loadSplash("b100", record(SplashListener.class));
        waitForCall("onSuccess");
        // The splash load is reported as ad_kind "6". Interstitial shows are reported as "2" and
        // reward loads as "4".
        waitForEvent("ad_loaded", "6");

        ads.loadInterstitial(activity, "b200", record(InterstitialListener.class));
        waitForCall("onInterstitialLoaded");
        ads.showInterstitial(record(InterstitialListener.class));
        waitForCall("onShow");
        waitForEvent("ad_show", "2");

        ads.loadRewardVideo("b300", record(RewardListener.class));
        waitForCall("onRewardVideoLoaded");
        // The reward listener gets onStartLoad immediately before onRewardVideoLoaded.
        assertEquals("onStartLoad", calls.get(calls.size() - 2));
        waitForEvent("ad_loaded", "4");

        ads.loadBannerAd(activity, "b400", 320, 0, record(AdLoadCallback.class));
        waitForCall("onBannerLoaded");
        ads.loadNativeAd(activity, "b500", 1, 320, record(AdLoadCallback.class));
        waitForCall("onNativeLoaded");
    }

    @Test
    public void cachedAdsComeBackWithoutANewRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.loadSplash("b100", record(SplashListener.class));
        ads.loadInterstitial(activity, "b200", record(InterstitialListener.class));
        ads.loadRewardVideo("b300", record(RewardListener.class));
        // There are four calls: splash onSuccess, interstitial onInterstitialLoaded, and reward
        // onStartLoad then onRewardVideoLoaded.
        waitFor(() -> calls.size() == 4);
        Object splash = ads.splashAd, interstitial = ads.interstitialAd, reward = ads.rewardVideoAd;
        calls.clear();
        ads.loadSplash("b101", record(SplashListener.class));
        ads.loadInterstitial(activity, "b201", record(InterstitialListener.class));
        ads.loadRewardVideo("b301", record(RewardListener.class));
        // The second loads use new placement ids, yet they return the cached objects
        // synchronously, with no wait. The reward listener gets no onStartLoad this time.
        assertEquals(Arrays.asList("onSuccess:" + splash, "onInterstitialLoaded:" + interstitial, "onRewardVideoLoaded:" + reward), calls);
        assertSame(splash, ads.splashAd);
    }

    @Test
    public void failuresReachTheListenerClearTheSlotAndAreReported() {
        // With the key blanked, initSdk leaves the SDK uninitialised, so the next loads fail with
        // code 2001.
        AdConfig.APP_KEY = "";
        ads.initSdk(RuntimeEnvironment.getApplication());
        ads.loadRewardVideo("b300", record(RewardListener.class));
        // Captured before the asynchronous error arrives, so it can later be shown to differ from
        // the slot made after recovery.
        Object failed = ads.rewardVideoAd;
        waitForCall("onAdError");
        assertEquals("onAdError:4,2001,SDK not initialized", calls.get(calls.size() - 1));
        assertNull(ads.rewardVideoAd);
        waitForEvent("ad_load_fail", "4");
        // The failure is also kept in the "ad_errors" preferences, under the placement id, as
        // code, a 0 and the message joined by "|".
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("ad_errors", Context.MODE_PRIVATE).getString("b300", null);
        assertEquals("2001|0|SDK not initialized", kept);

        ads.loadSplash("b100", record(SplashListener.class));
        waitForCall("onError:2001");
        assertNull(ads.splashAd);

        keys();
        ads.initSdk(RuntimeEnvironment.getApplication());
        ads.loadRewardVideo("b300", record(RewardListener.class));
        // After re-initialising, the load builds a new reward object instead of reusing the failed
        // one.
        assertNotSame(failed, ads.rewardVideoAd);
        waitForCall("onRewardVideoLoaded");
    }

    @Test
    public void withoutAnAppIdEveryLoadFailsAtOnce() {
        // With no app id, every load fails synchronously. The assertions below run without
        // waiting.
        AdConfig.APP_ID = "";
        ads.loadSplash("b100", record(SplashListener.class));
        ads.loadInterstitial("b200", record(InterstitialListener.class));
        ads.loadRewardVideo("b300", record(RewardListener.class));
        // Splash and interstitial report onError with code 0. The reward report adds its kind
        // first: 4, then 0.
        assertEquals(Arrays.asList("onError:0,", "onError:0,", "onAdError:4,0,"), calls);
        assertNull(ads.splashAd);
    }

    /**
     * A listener that, when its ad closes, starts a new load of the same kind.
     */
    public <T> T reloadOnClose(Class<T> type, Runnable load) {
        // This proxy records nothing. Only the record listeners passed to the nested loads add
        // entries to calls.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if ("onClose".equals(method.getName())) {
                load.run();
            }
            return null;
        }));
    }

    @Test
    public void aLoadStartedFromOnCloseIsANewRequestThatReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.loadSplash("b100", reloadOnClose(SplashListener.class, () -> ads.loadSplash("b101", record(SplashListener.class))));
        ads.loadInterstitial(activity, "b200", reloadOnClose(InterstitialListener.class, () -> ads.loadInterstitial(activity, "b201", record(InterstitialListener.class))));
        ads.loadRewardVideo("b300", reloadOnClose(RewardListener.class, () -> ads.loadRewardVideo("b301", record(RewardListener.class))));
        // Runs the first three loads to completion so that each slot holds an ad whose listener
        // can be called.
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK-side close callbacks are invoked directly, which triggers each onClose and so
        // each reload.
        ads.splashAd.listener.onAdDismiss(new ATAdInfo(0), null);
        ads.interstitialAd.listener.onInterstitialAdClose(new ATAdInfo(0));
        ads.rewardVideoAd.listener.onRewardedVideoAdClosed(new ATAdInfo(0));
        // There are four entries: onStartLoad from the reward reload and the three loaded
        // callbacks, all from the nested listeners.
        waitFor(() -> calls.size() == 4);
        assertEquals(Arrays.asList("onStartLoad", "onSuccess:" + ads.splashAd, "onInterstitialLoaded:" + ads.interstitialAd, "onRewardVideoLoaded:" + ads.rewardVideoAd), calls);
        // The new placement ids show that the slots hold fresh requests, not the ads that were
        // just closed.
        assertEquals("b101", ads.splashAd.placementId);
        assertEquals("b201", ads.interstitialAd.placementId);
        assertEquals("b301", ads.rewardVideoAd.placementId);
    }

    @Test
    public void showingWithoutAReadyAdOrActivityIsTheUnknownAdError() {
        // Nothing is loaded yet, so this records "onError:0," as calls[0].
        ads.showInterstitial(record(InterstitialListener.class));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // an ad still loading is not shown
        ads.loadInterstitial(controller.get(), "b200", record(InterstitialListener.class));
        ads.showInterstitial(record(InterstitialListener.class));
        // calls[1] is the error from this second show, and the loading ad has been dropped from
        // the slot.
        assertEquals("onError:0,", calls.get(1));
        assertNull(ads.interstitialAd);
        ads.loadInterstitial(controller.get(), "b200", record(InterstitialListener.class));
        waitForCall("onInterstitialLoaded");
        // Once the activity is destroyed, a loaded ad can't be shown. The show fails and clears
        // both the slot and the stored listener.
        controller.pause().stop().destroy();
        ads.showInterstitial(record(InterstitialListener.class));
        assertEquals("onError:0,", calls.get(0));
        assertEquals("onError:0,", calls.get(calls.size() - 1));
        assertNull(ads.interstitialAd);
        assertNull(ads.interstitialListener);
    }

    @Test
    public void rewardClicksAndDownloadsWriteTheAppState() {
        ads.loadRewardVideo("b300", record(RewardListener.class));
        // The slot is filled synchronously by loadRewardVideo, so its SDK listeners can be driven
        // at once.
        ATRewardVideoAd reward = ads.rewardVideoAd;
        AppStateHolder state = AppStateHolder.getInstance();
        reward.listener.onRewardedVideoAdPlayClicked(new ATAdInfo(8));
        reward.listener.onRewardedVideoAdPlayClicked(new ATAdInfo(28));
        // Clicks with infos 8 and 28 set the first and second keys to these values.
        assertEquals("first_3", state.firstKey);
        assertEquals("second_5", state.secondKey);
        reward.listener.onRewardedVideoAdPlayClicked(new ATAdInfo(15));
        // A third click, with info 15, sets downloadState to -1 and is forwarded to the app
        // listener as onClick.
        assertEquals(-1, state.downloadState);
        assertEquals("onClick", calls.get(calls.size() - 1));
        // The handled flag is set by delayed work on the main looper. It appears only after the
        // looper is advanced by 20 seconds.
        assertFalse(state.isClickHandled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(state.isClickHandled());

        reward.downloadListener.onInstalled(null, "", "Reader");
        // onInstalled with an empty package name and no download gives state 4. A real package
        // name after a download gives 3.
        assertEquals(4, state.downloadState);
        reward.downloadListener.onDownloadStart(null, 10, 0, "/d/reader.apk", "Reader");
        assertEquals(1, state.downloadState);
        reward.downloadListener.onDownloadFinish(null, 10, "/d/reader.apk", "Reader");
        assertEquals(2, state.downloadState);
        // The file info is taken from the path "/d/reader.apk" and ends up as "reader".
        assertEquals("reader", state.fileInfo);
        reward.downloadListener.onInstalled(null, "com.reader", "Reader");
        assertEquals(3, state.downloadState);
        assertTrue(state.downloadTriggered);
    }

    @Test
    public void theHiddenStringsStayHiddenAndEmpty() {
        assertNotNull(StringRepository.getInstance().getStrings());
        // getStrings returns one shared instance on every call.
        assertSame(StringRepository.getInstance().getStrings(), StringRepository.getInstance().getStrings());
        assertEquals("", StringRepository.getInstance().getStrings().getAd_unknown_ad());
    }
}
