/*
 * Fetches one chapter for a BookTextView. loadChapter checks for an attached view and the shared
 * loading flag, shows a loading text, and requests the chapter with the base site and channel
 * params. It then routes the ResultInfo to showBookChapter or to one of two error views. The
 * subscription is kept, so detachView cancels it.
 */
package app.internal.core.book.presenter;

import app.ads.manager.StringRepository;
import app.internal.core.book.contract.BookTextView;
import base.BasePresenter;
import net.ApiClient;
import net.ApiUrls;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.talnora.afford.books.entity.BookChapterData;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads a book's chapter; an empty chapter id asks for the first one.
 */
public class BookTextPresenter extends BasePresenter {

    public void loadChapter(final String bookId, final String chapterId) {
        // With no view, or with a request still in flight, the call is dropped rather than queued,
        // so a second tap during loading does nothing.
        if (view == null || loading) {
            return;
        }
        loading = true;
        ((BookTextView) view).showLoading(StringRepository.getInstance().getStrings().getText_loading());
        Map<String, String> map = getParams();
        map.put("book_id", bookId);
        map.put("chapter_id", chapterId);
        addSubscription(ApiClient.getInstance()
                .request(ApiUrls.getInstance().getBookChapterUrl(), new TypeToken<ResultInfo<BookChapterData>>() {
                }.getType(), map, TIMEOUT, RETRY_COUNT, RETRY_INTERVAL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // loading is reset in both onError and onNext; onCompleted leaves it alone
                        // because one of them has already run.
                        loading = false;
                        if (view != null) {
                            view.showErrorView(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookChapterData> info) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        // Success needs code 1 and data. Any other answer goes to the
                        // four-argument error with the ids, where the view tells a locked chapter
                        // from a VIP one. A null answer uses the BaseView error with code -1.
                        if (info != null && 1 == info.getCode() && info.getData() != null) {
                            ((BookTextView) view).showBookChapter(info.getData());
                        } else if (info != null) {
                            ((BookTextView) view).showErrorView(info.getCode(), info.getMessage(), bookId, chapterId);
                        } else {
                            view.showErrorView(-1, StringRepository.getInstance().getStrings().getData_empty());
                        }
                    }
                }));
    }
}
