/*
 * Requests one app list from the server on an io thread and delivers the result on the main
 * thread. A loading flag lets only one request run at a time, and a null view turns each call or
 * callback into a no-op.
 */
package core.common.app.apps.presenter;

import base.BasePresenter;
import net.ApiClient;
import net.ApiUrls;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.entity.AppsData;

import core.common.app.apps.contract.AppsView;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads an app list by its id. A network failure is error -2.
 */
public class AppListPresenterImpl extends BasePresenter {

    public void loadApps(String id) {
        // A call made while a request is in flight is dropped, not queued, so the second of two
        // quick calls with different ids loads nothing.
        if (view == null || loading) {
            return;
        }
        loading = true;
        ((AppsView) view).showLoading(false);
        Map<String, String> map = getParams();
        map.put("id", id);
        addSubscription(ApiClient.getInstance()
                .request(ApiUrls.getInstance().getAppsUrl(), new TypeToken<ResultInfo<AppsData>>() {
                }.getType(), map, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppsData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the view check, so a later call can still run
                        // after the view has gone.
                        loading = false;
                        if (view != null) {
                            // onError also receives non-200 answers, which ApiClient raises as
                            // IOException, and bodies Gson cannot parse, so all of them show as -2
                            // with the exception's message.
                            view.showErrorView(-2, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppsData> info) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        // Only code 1 with data counts as success; for example, code 0 with data
                        // still goes to the error branch.
                        if (info != null && 1 == info.getCode() && info.getData() != null) {
                            AppsData data = info.getData();
                            ((AppsView) view).showApps(data.getList() != null ? data.getList() : new ArrayList<App>());
                            if (data.getRecommend() != null && !data.getRecommend().isEmpty()) {
                                ((AppsView) view).showRecommends(data.getRecommend());
                            }
                        } else {
                            // An empty body parses to null, giving code -1 with no message;
                            // otherwise the server's own code and message are shown.
                            view.showErrorView(info == null ? -1 : info.getCode(), info == null ? null : info.getMessage());
                        }
                    }
                }));
    }
}
