package app.internal.core.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnora.afford.BookApplication;
import com.talnora.afford.main.entity.ApkConfig;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app's config from the apk_config.json asset, and the parsing helpers the screens share.
 */
public class SettingsManager {
    public static volatile SettingsManager instance = null;
    public ApkConfig config;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parsed from the asset on every call; null when the asset is absent or unreadable.
     */
    public ApkConfig getApkConfig(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("apk_config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, ApkConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The config read once from the asset, or an empty one without it; never null.
     */
    public ApkConfig getConfig() {
        if (config == null) {
            ApkConfig apkConfig = getApkConfig(BookApplication.getInstance().getContext());
            config = apkConfig != null ? apkConfig : new ApkConfig();
        }
        return config;
    }

    /**
     * An SDK error code as a number; -1 when it is not one.
     */
    public int convertErrorCode(String code) {
        try {
            return Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * A list position from show_index; 0 when it is not a number, and never below 0.
     */
    public int parseIndex(String index) {
        try {
            return Math.max(0, Integer.parseInt(index.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Server text, which may hold HTML markup, ready for a TextView.
     */
    public CharSequence formatText(String text) {
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
