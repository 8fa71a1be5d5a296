package app.ads.manager;

import app.internal.core.util.SettingsManager;

import com.talnora.afford.mode.data.PostConfig;

/**
 * Holds the app's config for list ad items (source, type, code), taken from the apk config on
 * first use after a reset. Null when the app has none, which turns list ads off.
 */
public class AdConfigHolder {
    public static volatile AdConfigHolder instance = null;
    public PostConfig config;

    public static AdConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AdConfigHolder.class) {
                if (instance == null) {
                    instance = new AdConfigHolder();
                }
            }
        }
        return instance;
    }

    public PostConfig getConfig() {
        if (config == null) {
            config = SettingsManager.getInstance().getConfig().getAd_config();
        }
        return config;
    }

    public void reset() {
        config = null;
    }
}
