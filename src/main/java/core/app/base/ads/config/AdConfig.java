package core.app.base.ads.config;

/**
 * The app's keys at the ad network. An empty APP_ID keeps the SDK off.
 */
public class AdConfig {
    public static String APP_ID = "a64e35f5a2694";
    public static String APP_KEY = "k64e35f5a2694";
}
