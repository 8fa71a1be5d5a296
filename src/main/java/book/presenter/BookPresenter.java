/*
 * Fetches book data from two endpoints and reports either the results or an error code to a
 * BookView. loadBooks requests the index categories and, when the returned ad_item_config enables
 * ads, passes the data to showBooksWithAds. That method splices ad entries into the category list
 * at the show_index positions before showing it. loadBookPage requests one page of books, with
 * page size and scene chosen by isIndex. Both load methods share the inherited loading flag: a
 * call that finds it set returns without sending a request, and the result and error paths clear
 * it. Responses are observed on the Android main thread, and the view is null-checked before each
 * call to it.
 */
package book.presenter;

import base.BasePresenter;
import book.view.BookView;
import core.app.base.ads.listener.AdLoadCallback;
import app.ads.manager.AdConfigHolder;
import app.ads.manager.AdLoader;
import app.ads.manager.StringRepository;
import net.ApiClient;
import net.ApiUrls;
import app.internal.core.util.SettingsManager;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.kwad.sdk.api.KsFeedAd;
import com.talnora.afford.books.entity.BookCategory;
import com.talnora.afford.books.entity.BookData;
import com.talnora.afford.books.entity.BookInfo;
import com.talnora.afford.mode.data.PostConfig;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookPresenter extends BasePresenter {

    /**
     * Requests the book index categories, whose response may carry an ad item config for
     * interleaving ads.
     */
    public void loadBooks() {
        // Re-entry guard: without it, overlapping calls would start duplicate requests and report
        // to the view twice.
        if (loading) {
            return;
        }
        loading = true;
        if (view != null) {
            ((BookView) view).showLoading();
        }
        // The base parameters are sent unchanged; this endpoint takes no extra keys.
        Map<String, String> map = getParams();
        // The anonymous TypeToken subclass keeps the generic type ResultInfo<BookData> so the
        // response is parsed into it. Callbacks run on the main thread because they update the
        // view.
        addSubscription(
                ApiClient.getInstance()
                        .request(ApiUrls.getInstance().getBookIndexUrl(),
                                new TypeToken<ResultInfo<BookData>>() {
                                }.getType(), map, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultInfo<BookData>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport or parse failures clear the flag and report code 0
                                // with the exception message.
                                loading = false;
                                if (view != null) {
                                    ((BookView) view).showErrorView(0, e.getMessage());
                                }
                            }

                            @Override
                            public void onNext(final ResultInfo<BookData> info) {
                                if (view != null) {
                                    if (info != null) {
                                        // Code 1 means success. The codes passed to showErrorView
                                        // tell cases apart: -2 for missing or empty data, the
                                        // server's code for any other code, and -1 for a null
                                        // response.
                                        if (1 == info.getCode()) {
                                            if (info.getData() != null) {
                                                List<BookCategory> list = info.getData().getList();
                                                if (list != null && list.size() > 0) {
                                                    // When ads are enabled the flag stays set here;
                                                    // showBooksWithAds clears it, for source 5 only once
                                                    // the ad callback fires.
                                                    boolean hasAd = isAdEnabled(info.getData().getAd_item_config());
                                                    if (hasAd) {
                                                        showBooksWithAds(info.getData());
                                                    } else {
                                                        loading = false;
                                                        ((BookView) view).showBooks(info.getData());
                                                    }
                                                } else {
                                                    loading = false;
                                                    ((BookView) view).showErrorView(-2, StringRepository.getInstance().getStrings().getData_empty());
                                                }
                                            } else {
                                                loading = false;
                                                ((BookView) view).showErrorView(-2, StringRepository.getInstance().getStrings().getData_empty());
                                            }
                                        } else {
                                            loading = false;
                                            ((BookView) view).showErrorView(info.getCode(), info.getMessage());
                                        }
                                    } else {
                                        loading = false;
                                        ((BookView) view).showErrorView(-1, "请求失败,请检查网络状态");
                                    }
                                } else {
                                    // The flag is cleared even with no view attached, so later
                                    // loads are not blocked.
                                    loading = false;
                                }
                            }
                        }));
    }

    /**
     * Fetches page number page of books of dataType; isIndex selects a short page for the index
     * screen or a full page otherwise.
     */
    public void loadBookPage(final String dataType, final int page, final boolean isIndex) {

        if (loading) {
            return;
        }

        loading = true;
        if (view != null) {
            ((BookView) view).showLoading();
        }

        Map<String, String> map = getParams();
        map.put("data_type", dataType);
        // The page number is sent as its decimal string, for example 3 becomes "3".
        map.put("page", "" + page);
        // Example: isIndex true sends page_size "6" and data_scene "0"; false sends "18" and "1".
        map.put("page_size", isIndex ? "6" : "18");
        map.put("data_scene", isIndex ? "0" : "1");

        addSubscription(
                ApiClient.getInstance()
                        .request(ApiUrls.getInstance().getBookListUrl(),
                                new TypeToken<ResultInfo<ResultList<BookInfo>>>() {
                                }.getType(), map, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultInfo<ResultList<BookInfo>>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Same error handling as loadBooks: code 0 with the exception
                                // message, after printing the stack trace.
                                loading = false;
                                if (view != null) {
                                    ((BookView) view).showErrorView(0, e.getMessage());
                                }
                            }

                            @Override
                            public void onNext(final ResultInfo<ResultList<BookInfo>> info) {
                                // The flag is cleared before the view check, so every response
                                // frees later loads whether or not a view is attached.
                                loading = false;
                                if (view != null) {
                                    if (info != null) {
                                        if (1 == info.getCode()) {
                                            // If data is null, the server's code and message are
                                            // passed on, even though the code was 1.
                                            if (info.getData() != null) {
                                                // An empty or missing list is reported as -2 with a
                                                // fixed message, not shown as an empty page.
                                                if (info.getData().getList() != null && info.getData().getList().size() > 0) {
                                                    ((BookView) view).showBooks(info.getData().getList());
                                                } else {
                                                    ((BookView) view).showErrorView(-2, "服务器返回数据格式不正确");
                                                }
                                            } else {
                                                ((BookView) view).showErrorView(info.getCode(), info.getMessage());
                                            }
                                        } else {
                                            ((BookView) view).showErrorView(info.getCode(), info.getMessage());
                                        }
                                    } else {
                                        ((BookView) view).showErrorView(-2, "服务器返回数据格式不正确");
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Public, so it re-checks isAdEnabled itself. Each branch clears loading and shows data when a
     * view is attached, with or without inserted ads; for source 5 this happens only inside the ad
     * callback.
     */
    public final void showBooksWithAds(final BookData data) {
        // adItemConfig is the object held by data, so the setters below change data itself.
        PostConfig adItemConfig = data.getAd_item_config();
        boolean hasAd = isAdEnabled(data.getAd_item_config());
        if (hasAd) {
            // Source, type and code are taken from the global ad config
            PostConfig config = AdConfigHolder.getInstance().getConfig();
            adItemConfig.setAd_source(config.getAd_source());
            adItemConfig.setAd_type(config.getAd_type());
            adItemConfig.setAd_code(config.getAd_code());
            // show_index is a comma-separated list; its entry count sets how many feed ads are
            // requested and how many entries are placed.
            final String[] indexes = adItemConfig.getShow_index().split(",");
            // Source "5" loads ads asynchronously, "8" inserts placeholders at once, and any other
            // source shows the data unchanged.
            if ("5".equals(adItemConfig.getAd_source())) {
                // Load feed ads and insert them at the show_index positions
                AdLoader.getInstance().loadFeedAds(adItemConfig.getAd_code(), indexes.length,
                        new AdLoadCallback() {

                            @Override
                            public void onBannerLoaded(ATBannerView view) {
                            }

                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onLoaded(List<KsFeedAd> ksFeedAds) {
                                // Ad results arrive later, so the flag is cleared here rather than
                                // before the load.
                                loading = false;
                                if (view != null) {
                                    List<BookCategory> list = data.getList();
                                    // Ads and indexes are paired in order, stopping at whichever
                                    // list is shorter.
                                    for (int i = 0, size = ksFeedAds.size(); i < size && indexes.length > i; i++) {
                                        int intValue = SettingsManager.getInstance().parseIndex(indexes[i]);
                                        KsFeedAd ksFeedAd = ksFeedAds.get(i);
                                        BookCategory model = new BookCategory();
                                        // Category "3" marks an entry that carries a loaded
                                        // KsFeedAd.
                                        model.setItem_category("3");
                                        model.setKsFeedAd(ksFeedAd);
                                        // Each insertion shifts later entries, so every index
                                        // counts against the list as already grown. Example: with
                                        // a 4-entry list and parsed indexes 2 then 5, the first ad
                                        // goes in at 2 (size becomes 5). Then 5 is not below size
                                        // 5, so the second ad is appended and the loop stops.
                                        if (list == null || list.size() <= intValue) {
                                            list.add(model);
                                            // After one append at the end, any remaining ads are
                                            // dropped.
                                            break;
                                        } else {
                                            list.add(intValue, model);
                                        }
                                    }
                                    ((BookView) view).showBooks(data);
                                }
                            }

                            @Override
                            public void onNativeLoaded(ATNative nativeAD) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed ad load still shows the books, only without ad entries.
                                loading = false;
                                if (view != null) {
                                    ((BookView) view).showBooks(data);
                                }
                            }
                        });
            } else if ("8".equals(adItemConfig.getAd_source())) {
                // No ad object has to be fetched, so the view is updated synchronously.
                loading = false;
                if (view != null) {
                    // Insert ad placeholder entries at the show_index positions
                    List<BookCategory> list = data.getList();
                    for (int i = 0, size = indexes.length; i < size && indexes.length > i; i++) {
                        int intValue = SettingsManager.getInstance().parseIndex(indexes[i]);
                        BookCategory model = new BookCategory();
                        // Category "4" marks a placeholder with no ad object attached, unlike
                        // category "3".
                        model.setItem_category("4");
                        // Same rule as for feed ads: an index at or past the end appends one entry
                        // and ends the loop.
                        if (list == null || list.size() <= intValue) {
                            list.add(model);
                            break;
                        } else {
                            list.add(intValue, model);
                        }
                    }
                    ((BookView) view).showBooks(data);
                }
            } else {
                // Unrecognised ad source: books are shown with no inserted entries.
                loading = false;
                if (view != null) {
                    ((BookView) view).showBooks(data);
                }
            }
        } else {
            // Ads disabled: the data is shown exactly as received.
            loading = false;
            if (view != null) {
                ((BookView) view).showBooks(data);
            }
        }
    }
}
