/*
 * Runnable posted by BookTextActivity.postDelayedChapterLoad. It shows a loading dialog and sends
 * the unlock request for its book and chapter with a ChapterLoadCallback, which reloads the
 * chapter when the request succeeds.
 */
package com.talnora.afford.books.activity;

import app.ads.manager.StringRepository;
import app.internal.core.user.manager.ClickTracker;

public class ChapterLoadTask implements Runnable {
    public final BookTextActivity activity;
    public final String bookId;
    public final String chapterId;

    public ChapterLoadTask(BookTextActivity activity, final String bookId, final String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(StringRepository.getInstance().getStrings().getText_loading());
        ClickTracker.getInstance().unlockChapter(bookId, chapterId, "2", new ChapterLoadCallback(this));
    }
}
