/*
 * Fetches cartoon lists from the server on a background thread, checks each response on the main
 * thread, and hands either the items or an error to the attached view as a CartoonListView. The
 * three loaders follow one pattern: return early if there is no view or a request is still
 * pending, set loading, show the spinner, send the request, then branch on the result code. When a
 * successful response carries an ad config with a non-empty ad code, applyAdsToList or
 * applyIndexAdsToList takes over. That method inserts ad rows at the positions listed in
 * show_index, shows the list and clears loading itself.
 */
package app.cartoon.presenter;

import app.ads.manager.AdConfigHolder;
import app.ads.manager.AdLoader;
import app.ads.manager.StringRepository;

import base.BasePresenter;
import core.app.base.ads.listener.AdLoadCallback;
import net.ApiClient;
import net.ApiUrls;
import app.internal.core.util.SettingsManager;

import cartoon.view.CartoonListView;

import android.text.TextUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.kwad.sdk.api.KsFeedAd;
import com.talnora.afford.cartoons.entity.CartoonData;
import com.talnora.afford.cartoons.entity.CartoonInfo;
import com.talnora.afford.cartoons.entity.IndexCartoonData;
import com.talnora.afford.cartoons.entity.IndexDatatItem;
import com.talnora.afford.mode.data.PostConfig;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uses BasePresenter's view, loading flag, getParams, addSubscription and request constants. Each
 * loader branch that ends a request sets loading back to false, except the ad branch, which leaves
 * that to the apply method.
 */
public class CartoonListPresenter extends BasePresenter {

    /**
     * 加载漫画列表
     */
    public void loadCartoons(String dataType,int pageNo,boolean isSearch){
        // With no attached view there is nothing to show the result on, so no request is sent.
        if(view == null){
            return;
        }
        // Drops the call while an earlier request is still pending, so overlapping calls do not
        // send duplicate requests.
        if(isLoading()){
            return;
        }

        // Set before the request goes out; onError, each onNext branch or an ad callback resets
        // it, and a path that never resets it blocks every later load.
        loading = true;
        ((CartoonListView)view).showLoading();

        Map<String,String> params = getParams();
        params.put("data_type",dataType);
        params.put("page",""+pageNo);
        // Search requests ask for 6 items; the else branch replaces this with 18 and sets
        // data_scene to 1 instead of 0.
        params.put("page_size","6");
        if(isSearch){
            params.put("data_scene","0");
        }else{
            params.put("page_size","18");
            params.put("data_scene","1");
        }
        // The request runs on the IO scheduler and results arrive on the main thread, where view
        // calls are made; the subscription is registered through addSubscription.
        addSubscription(ApiClient.getInstance()
                .request(ApiUrls.getInstance().getCartoonsUrl(), new TypeToken<ResultInfo<CartoonData>>(){}.getType(), params, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport or parsing failure is reported as code -1 with the fixed
                        // network message, but only while a view is attached.
                        throwable.printStackTrace();
                        loading = false;
                        if(view != null){
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> resultInfo) {
                        // The view may have been detached while the request was in flight; loading
                        // is still cleared so a later call is not ignored.
                        if(view == null){
                            loading = false;
                            return;
                        }
                        if(resultInfo != null){
                            int code = resultInfo.getCode();
                            // A code of 1 means success; any other code goes to the view together
                            // with the server's own message.
                            if(1 == code){
                                if(resultInfo.getData() != null){
                                    List<CartoonInfo> cartoonInfos = resultInfo.getData().getList();
                                    // A null or empty list is reported as error -2 with the shared
                                    // empty-data string, the same as a missing data object.
                                    if(cartoonInfos != null && cartoonInfos.size() > 0){
                                        // Ads are tried only when the response has an ad config
                                        // with a non-empty ad code; loading stays true here
                                        // because applyAdsToList clears it once the list is shown.
                                        if(resultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(resultInfo.getData().getAd_item_config().getAd_code())){
                                            applyAdsToList(resultInfo.getData());
                                        }else{
                                            loading = false;
                                            ((CartoonListView)view).showCartoons(cartoonInfos);
                                        }
                                    }else{
                                        loading = false;
                                        ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                    }
                                }else{
                                    loading = false;
                                    ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                }
                            }else{
                                loading = false;
                                ((CartoonListView)view).showErrorView(code,resultInfo.getMessage());
                            }
                        }else{
                            // A null result is treated like a network failure, code -1.
                            loading = false;
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                }));
    }

    /**
     * 加载漫画场景数据
     */
    public void loadCartoonsByScene(String scene){
        // Same guards as loadCartoons: no view or a pending request means no call.
        if(view == null){
            return;
        }
        if(isLoading()){
            return;
        }

        loading = true;
        ((CartoonListView)view).showLoading();

        Map<String,String> params = getParams();
        // Only the scene is added to the base params; no page, page size or data_type is sent.
        params.put("scene",scene);
        addSubscription(ApiClient.getInstance()
                .request(ApiUrls.getInstance().getCartoonsBySceneUrl(), new TypeToken<ResultInfo<CartoonData>>(){}.getType(), params, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        loading = false;
                        if(view != null){
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> resultInfo) {
                        // Response handling matches loadCartoons: 1 is success, -2 for empty data,
                        // -1 for a null result.
                        if(view == null){
                            loading = false;
                            return;
                        }
                        if(resultInfo != null){
                            int code = resultInfo.getCode();
                            if(1 == code){
                                if(resultInfo.getData() != null){
                                    List<CartoonInfo> cartoonInfos = resultInfo.getData().getList();
                                    if(cartoonInfos != null && cartoonInfos.size() > 0){
                                        // A usable ad code hands the data to applyAdsToList, which
                                        // clears loading later.
                                        if(resultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(resultInfo.getData().getAd_item_config().getAd_code())){
                                            applyAdsToList(resultInfo.getData());
                                        }else{
                                            loading = false;
                                            ((CartoonListView)view).showCartoons(cartoonInfos);
                                        }
                                    }else{
                                        loading = false;
                                        ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                    }
                                }else{
                                    loading = false;
                                    ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                }
                            }else{
                                loading = false;
                                ((CartoonListView)view).showErrorView(code,resultInfo.getMessage());
                            }
                        }else{
                            loading = false;
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                }));
    }

    /**
     * 漫画列表插入广告
     */
    public final void applyAdsToList(final CartoonData data){
        // postConfig is the response's own config object, so the setters below change it in place
        // for anyone else holding this CartoonData.
        final PostConfig postConfig = data.getAd_item_config();
        // If isAdEnabled rejects the config, the list is shown unchanged.
        if(isAdEnabled(data.getAd_item_config())){
            // The server's ad code only decides whether ads are tried; the source, type and code
            // used come from AdConfigHolder's config.
            PostConfig config = AdConfigHolder.getInstance().getConfig();
            postConfig.setAd_source(config.getAd_source());
            postConfig.setAd_type(config.getAd_type());
            postConfig.setAd_code(config.getAd_code());

            // show_index is a comma-separated list of list positions; "2,5" gives two entries, and
            // that count is the number of feed ads requested.
            String[] index_array = postConfig.getShow_index().split(",");
            // Source "5" loads feed ads asynchronously, so the list is shown from the callback and
            // loading stays true until then.
            if("5".equals(postConfig.getAd_source())){
                AdLoader.getInstance().loadFeedAds(postConfig.getAd_code(), index_array.length, new AdLoadCallback() {
                    @Override
                    public void onLoaded(List<KsFeedAd> t) {
                        loading = false;
                        if(view == null){
                            return;
                        }
                        List<CartoonInfo> infos = data.getList();
                        String[] index_array = postConfig.getShow_index().split(",");
                        // Stops at the shorter of the ads returned and the positions listed: with
                        // positions "2,5,9" and two ads, only positions 2 and 5 get ads.
                        for(int i = 0,length = t.size();i < length && index_array.length > i;i++){
                            int index = SettingsManager.getInstance().parseIndex(index_array[i]);
                            KsFeedAd ksFeedAd = t.get(i);
                            // An ad row is an ordinary CartoonInfo with item category "3" and the
                            // loaded feed ad attached.
                            CartoonInfo collectAdData = new CartoonInfo();
                            collectAdData.setItem_category("3");
                            collectAdData.setKsFeedAd(ksFeedAd);
                            // Positions are applied in order to the growing list, so each one
                            // counts earlier ads: for 6 items and "2,5", the first ad lands at 2
                            // (size 7) and the second at 5. A position at or past the end appends
                            // the ad and ends the loop, so at most one ad is appended.
                            if(infos != null && infos.size() > index){
                                infos.add(index,collectAdData);
                            }else{
                                infos.add(collectAdData);
                                break;
                            }
                        }
                        ((CartoonListView) view).showCartoons(data.getList());
                    }

                    // Only onLoaded and onError act; the native, banner and close callbacks do
                    // nothing and leave loading unchanged.
                    @Override
                    public void onNativeLoaded(ATNative nativeAd) {

                    }

                    @Override
                    public void onBannerLoaded(ATBannerView atBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // When the feed ads fail, the list is still shown, without ads.
                        loading = false;
                        if(view == null){
                            return;
                        }
                        ((CartoonListView) view).showCartoons(data.getList());
                    }

                });
            }else if("8".equals(postConfig.getAd_source())){
                // Source "8" loads nothing: rows with item category "4" and no ad object are
                // inserted at once at each listed position.
                loading = false;

                if(view == null){
                    return;
                }
                // One row per position, with the same in-order shifting and append-then-stop rule
                // as the feed path.
                for(int i = 0,length = index_array.length;i < length && index_array.length > i;i++){
                    List<CartoonInfo> infos = data.getList();
                    int index = SettingsManager.getInstance().parseIndex(index_array[i]);
                    CartoonInfo collectAdData = new CartoonInfo();
                    collectAdData.setItem_category("4");

                    if(infos != null && infos.size() > index){
                        infos.add(index,collectAdData);
                    }else{
                        infos.add(collectAdData);
                        break;
                    }
                }
                ((CartoonListView) view).showCartoons(data.getList());
            }else{
                // Any other source shows the list without ads.
                loading = false;
                if(view != null){
                    ((CartoonListView) view).showCartoons(data.getList());
                }
            }
        }else{
            // The ad config was not accepted, so only loading is cleared and the plain list shown.
            loading = false;
            if(view != null){
                ((CartoonListView) view).showCartoons(data.getList());
            }
        }
    }


    /**
     * 加载漫画列表
     */
    public void loadIndexCartoons(){
        // Loads the index page; guards match the other loaders.
        if(view == null){
            return;
        }
        if(isLoading()){
            return;
        }

        loading = true;
        ((CartoonListView)view).showLoading();

        Map<String,String> params = getParams();
        // Asks for 6 items; no page, data_type or scene is added here.
        params.put("page_size","6");
        // The response type is IndexCartoonData, whose list holds IndexDatatItem entries.
        addSubscription(ApiClient.getInstance()
                .request(ApiUrls.getInstance().getIndexCartoonsUrl(), new TypeToken<ResultInfo<IndexCartoonData>>(){}.getType(), params, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        loading = false;
                        if(view != null){
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<IndexCartoonData> resultInfo) {
                        if(view == null){
                            loading = false;
                            return;
                        }
                        if(resultInfo != null){
                            int code = resultInfo.getCode();
                            if(1 == code){
                                if(resultInfo.getData() != null){
                                    List<IndexDatatItem> datatItems = resultInfo.getData().getList();
                                    // An empty or missing list is error -2, just as in the other
                                    // loaders.
                                    if(datatItems != null && datatItems.size() > 0){
                                        if(resultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(resultInfo.getData().getAd_item_config().getAd_code())){
                                            // With a usable ad code, applyIndexAdsToList clears
                                            // loading and shows the data.
                                            applyIndexAdsToList(resultInfo.getData());
                                        }else{
                                            // The whole IndexCartoonData goes to showCartoon, not
                                            // just its list.
                                            loading = false;
                                            ((CartoonListView)view).showCartoon(resultInfo.getData());
                                        }
                                    }else{
                                        loading = false;
                                        ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                    }
                                }else{
                                    loading = false;
                                    ((CartoonListView)view).showErrorView(-2,StringRepository.getInstance().getStrings().getData_empty());
                                }
                            }else{
                                loading = false;
                                ((CartoonListView)view).showErrorView(code,resultInfo.getMessage());
                            }
                        }else{
                            loading = false;
                            ((CartoonListView)view).showErrorView(-1,"请求失败,请检查网络状态");
                        }
                    }
                }));
    }

    /**
     * indexCartoon 广告
     */
    public final void applyIndexAdsToList(final IndexCartoonData data){
        // Works like applyAdsToList: same config override from AdConfigHolder and same show_index
        // rules, but it inserts IndexDatatItem rows and shows the whole data object.
        final PostConfig postConfig = data.getAd_item_config();
        if(isAdEnabled(data.getAd_item_config())){
            PostConfig config = AdConfigHolder.getInstance().getConfig();
            postConfig.setAd_source(config.getAd_source());
            postConfig.setAd_type(config.getAd_type());
            postConfig.setAd_code(config.getAd_code());

            String[] index_array = postConfig.getShow_index().split(",");
            // Source "5": feed ads load asynchronously, one per listed position, and the data is
            // shown from the callback.
            if("5".equals(postConfig.getAd_source())){
                AdLoader.getInstance().loadFeedAds(postConfig.getAd_code(), index_array.length, new AdLoadCallback() {
                    @Override
                    public void onLoaded(List<KsFeedAd> t) {
                        loading = false;
                        if(view == null){
                            return;
                        }
                        List<IndexDatatItem> infos = data.getList();
                        String[] index_array = postConfig.getShow_index().split(",");
                        // Inserts the shorter of ads returned and positions listed; each position
                        // counts ads already inserted.
                        for(int i = 0,length = t.size();i < length && index_array.length > i;i++){
                            int index = SettingsManager.getInstance().parseIndex(index_array[i]);
                            KsFeedAd ksFeedAd = t.get(i);
                            // Ad rows carry item category "3" and the loaded feed ad.
                            IndexDatatItem collectAdData = new IndexDatatItem();
                            collectAdData.setItem_category("3");
                            collectAdData.setKsFeedAd(ksFeedAd);
                            // A position at or past the end appends once and ends the loop.
                            if(infos != null && infos.size() > index){
                                infos.add(index,collectAdData);
                            }else{
                                infos.add(collectAdData);
                                break;
                            }
                        }
                        ((CartoonListView) view).showCartoon(data);
                    }

                    @Override
                    public void onNativeLoaded(ATNative nativeAd) {

                    }

                    @Override
                    public void onBannerLoaded(ATBannerView atBannerView) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // A failed feed load still shows the data, without ads.
                        loading = false;
                        if(view == null){
                            return;
                        }
                        ((CartoonListView) view).showCartoon(data);
                    }

                });
            }else if("8".equals(postConfig.getAd_source())){
                // Source "8": rows with category "4" and no ad object are inserted at once, so
                // loading is cleared before the view check.
                loading = false;

                if(view == null){
                    return;
                }
                for(int i = 0,length = index_array.length;i < length && index_array.length > i;i++){
                    List<IndexDatatItem> infos = data.getList();
                    int index = SettingsManager.getInstance().parseIndex(index_array[i]);
                    IndexDatatItem collectAdData = new IndexDatatItem();
                    collectAdData.setItem_category("4");

                    if(infos != null && infos.size() > index){
                        infos.add(index,collectAdData);
                    }else{
                        infos.add(collectAdData);
                        break;
                    }
                }
                ((CartoonListView) view).showCartoon(data);
            }else{
                // Any other source shows the data without ads.
                loading = false;
                if(view != null){
                    ((CartoonListView) view).showCartoon(data);
                }
            }
        }else{
            // Ad config not accepted: loading cleared, data shown unchanged.
            loading = false;
            if(view != null){
                ((CartoonListView) view).showCartoon(data);
            }
        }
    }
}
