package app.ads.manager;

import base.BasePresenter;
import net.ApiClient;
import net.ApiUrls;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.talnora.afford.mode.data.PostConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Asks the server for the ad config of a position. The answer comes on the main thread, and is
 * null when there is none or the request failed: callers subscribe with an Action1 alone.
 */
public class AdRequestHelper {
    public static volatile AdRequestHelper instance = null;
    public String currentFirm;

    public static AdRequestHelper getInstance() {
        if (instance == null) {
            synchronized (AdRequestHelper.class) {
                if (instance == null) {
                    instance = new AdRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The network that served the last reward video, sent with later config requests.
     */
    public void setCurrentFirm(String firm) {
        this.currentFirm = firm;
    }

    @SuppressWarnings("unchecked")
    public Observable<PostConfig> requestConfig(String position, int retryCount, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        params.put("position", position);
        params.put("firm", currentFirm);
        return ApiClient.getInstance()
                .request(ApiUrls.getInstance().getAdConfigUrl(), new TypeToken<ResultInfo<PostConfig>>() {
                }.getType(), params, BasePresenter.TIMEOUT, retryCount, BasePresenter.RETRY_INTERVAL)
                .map(new Func1<ResultInfo<PostConfig>, PostConfig>() {
                    @Override
                    public PostConfig call(ResultInfo<PostConfig> info) {
                        return info != null && 1 == info.getCode() ? info.getData() : null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, PostConfig>() {
                    @Override
                    public PostConfig call(Throwable throwable) {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PostConfig> fetchConfig(String position, Map<String, String> extra) {
        return requestConfig(position, BasePresenter.RETRY_COUNT, extra);
    }
}
