/*
 * Sends one event with its data to the report URL through ApiClient and ignores both the answer
 * and any error.
 */
package core.stats;

import base.BasePresenter;
import net.ApiClient;
import net.ApiUrls;

import com.https.url.result.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Actions;

/**
 * Sends an event and its data to the server's report URL, fire and forget.
 */
public class StatisticsTracker {
    public static volatile StatisticsTracker instance = null;

    public static StatisticsTracker getInstance() {
        if (instance == null) {
            synchronized (StatisticsTracker.class) {
                if (instance == null) {
                    instance = new StatisticsTracker();
                }
            }
        }
        return instance;
    }

    public void track(String event, Map<String, String> data) {
        // Copies the caller's map so that adding the event key never changes it; a null map sends
        // only the event.
        Map<String, String> params = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        // This replaces any "event" entry the caller put in data.
        params.put("event", event);
        // Zero retries means a single attempt. The empty handlers swallow failures, which would
        // otherwise surface as an unhandled Rx error.
        ApiClient.getInstance()
                .request(ApiUrls.getInstance().getReportUrl(), ResultInfo.class, params, BasePresenter.TIMEOUT, 0, 0)
                .subscribe(Actions.empty(), Actions.empty());
    }
}
