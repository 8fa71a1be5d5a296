/*
 * Receives the unlock result for a ChapterLoadTask. On success it closes the loading dialog and,
 * unless the activity is finishing, reloads the chapter through its presenter. On error it closes
 * the dialog and shows the message as a toast.
 */
package com.talnora.afford.books.activity;

import app.internal.core.book.presenter.BookTextPresenter;
import app.internal.core.user.callback.ResponseCallback;
import app.internal.core.util.ToastUtil;

public class ChapterLoadCallback  extends ResponseCallback {
    public final ChapterLoadTask task;

    public ChapterLoadCallback(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object data) {
        task.activity.closeLoadingDialog();
        if (!task.activity.isFinishing()) {
            BookTextPresenter presenter = task.activity.getChapterPresenter();
            if (presenter != null) {
                presenter.loadChapter(task.bookId, task.chapterId);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        task.activity.closeLoadingDialog();
        ToastUtil.show(message);
    }
}
