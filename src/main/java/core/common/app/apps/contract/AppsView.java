/*
 * The screen side of an app list. The presenter calls showLoading before a request, showApps with
 * the list, and showRecommends only when there are recommendations.
 */
package core.common.app.apps.contract;

import base.BaseView;

import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.entity.AppRecommend;

import java.util.List;

/**
 * An app list screen.
 */
public interface AppsView extends BaseView {

    void showLoading(boolean isRefresh);

    void showApps(List<App> apps);

    void showRecommends(List<AppRecommend> recommends);
}
