package base;

import app.internal.core.util.SettingsManager;
import app.ads.manager.AdConfigHolder;

import android.text.TextUtils;

import com.talnora.afford.mode.data.PostConfig;

import core.app.base.channel.ChannelManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every presenter: holds the attached view, the loading flag and the subscriptions that
 * detachView ends.
 */
public class BasePresenter {
    /**
     * Timeout in milliseconds, retries after an IO failure, and the pause between them, handed to
     * ApiClient with every request.
     */
    public static final int TIMEOUT = 15000;
    public static final int RETRY_COUNT = 2;
    public static final int RETRY_INTERVAL = 500;

    public BaseView view;
    public boolean loading;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public boolean isLoading() {
        return loading;
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * A new map on every call, holding the site id and channel that every request carries.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("site_id", SettingsManager.getInstance().getConfig().getSite_id());
        params.put("channel", ChannelManager.getInstance().getChannel());
        return params;
    }

    /**
     * Ads go into a list only when its config names an ad code and the app holds a list ad config.
     */
    public boolean isAdEnabled(PostConfig config) {
        return config != null && !TextUtils.isEmpty(config.getAd_code()) && AdConfigHolder.getInstance().getConfig() != null;
    }
}
