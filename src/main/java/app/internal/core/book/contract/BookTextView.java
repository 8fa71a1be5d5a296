package app.internal.core.book.contract;

import base.BaseView;

import com.talnora.afford.books.entity.BookChapterData;

/**
 * A screen that reads chapters.
 */
public interface BookTextView extends BaseView {

    void showLoading(String loadingText);

    void showBookChapter(BookChapterData data);

    /**
     * A refusal of the server for this chapter: 4000 when it is locked, 0 when it needs VIP.
     */
    void showErrorView(int code, String message, String bookId, String chapterId);
}
