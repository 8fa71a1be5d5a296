/*
 * Turns ad events into StatisticsTracker events. Every report method builds the same four ad_*
 * keys through params, and reportLoadFail adds error_code and error_msg before tracking under
 * ad_load_fail. recordLoadError does not go to the server but writes to SharedPreferences.
 */
package app.ads.manager;

import android.content.Context;

import core.stats.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ad loads, load failures and shows to the server; a load failure can also be kept on the
 * device.
 */
public class AdStatsReporter {
    public static volatile AdStatsReporter instance = null;

    public static AdStatsReporter getInstance() {
        if (instance == null) {
            synchronized (AdStatsReporter.class) {
                if (instance == null) {
                    instance = new AdStatsReporter();
                }
            }
        }
        return instance;
    }

    public void reportLoaded(String source, String type, String kind, String code) {
        StatisticsTracker.getInstance().track("ad_loaded", params(source, type, kind, code));
    }

    public void reportLoadFail(String source, String type, String kind, String code, String errorCode, String message) {
        // The extra keys go into the fresh map from params, so they never reach another report.
        Map<String, String> params = params(source, type, kind, code);
        params.put("error_code", errorCode);
        params.put("error_msg", message);
        StatisticsTracker.getInstance().track("ad_load_fail", params);
    }

    public void reportShow(String source, String type, String kind, String code) {
        StatisticsTracker.getInstance().track("ad_show", params(source, type, kind, code));
    }

    /**
     * Keeps the last load error of each ad code in the "ad_errors" preferences.
     */
    public void recordLoadError(Context context, String code, int errorCode, String message, String type) {
        // Each code keeps a single entry that the next error overwrites. The value joins the error
        // code, type and message with |, for example 40001|feed|no fill. The message goes last, so
        // any | inside it stays in the tail. apply writes in the background.
        context.getSharedPreferences("ad_errors", Context.MODE_PRIVATE).edit()
                .putString(code, errorCode + "|" + type + "|" + message).apply();
    }

    /**
     * Returns a new HashMap on each call, so callers may add keys; null arguments are stored as
     * null values.
     */
    public final Map<String, String> params(String source, String type, String kind, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_source", source);
        params.put("ad_type", type);
        params.put("ad_kind", kind);
        params.put("ad_code", code);
        return params;
    }
}
