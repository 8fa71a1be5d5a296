/*
 * Reads the book from the intent, shows it with the static showBook helper, then asks
 * BookTextPresenter for a chapter. The presenter answers through the BookTextView callbacks.
 * showLoading raises the dialog. showBookChapter passes the chapter and every book extra on to
 * BookTextActivity. The error callbacks close the dialog and either toast or offer the VIP page.
 */
package com.talnora.afford.books.activity;

import app.internal.core.book.contract.BookTextView;
import app.internal.core.book.presenter.BookTextPresenter;
import app.internal.core.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.books.entity.BookChapterData;
import com.xoox.appi642e35f5a2694.R;

import core.common.app.util.ImageLoader;

/**
 * A book ("id", "cover", and "title", "desc" when known): shows it and starts reading it at its
 * first chapter.
 */
public class BookDetailsActivity extends BaseActivity<BookTextPresenter> implements BookTextView {
    public String bookId, cover, title, description;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before setContentView, because setContentView runs initData,
        // which calls loadChapter at once.
        presenter = new BookTextPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_book_more);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra("id");
        cover = intent.getStringExtra("cover");
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("desc");
        // The same static helper fills BookMoreActivity, which uses this layout too.
        showBook(this, cover, title, description);
    }

    /**
     * Fills the cover, title and description views of activity_book_more.
     */
    public static void showBook(BaseActivity<?> activity, String cover, String title, String description) {
        ImageLoader.getInstance().loadCover(activity.findViewById(R.id.iv_cover), cover);
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        ((TextView) activity.findViewById(R.id.tv_describe)).setText(description);
    }

    @Override
    public void initData() {
        // Without an id there is nothing to load, so the screen closes before any request.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        presenter.loadChapter(bookId, null);
    }

    @Override
    public void showLoading(String loadingText) {
        showLoadingDialog(loadingText);
    }

    @Override
    public void showBookChapter(BookChapterData data) {
        closeLoadingDialog();
        Intent intent = new Intent(this, BookTextActivity.class);
        // All book extras travel with the chapter, so the next screen gets the same id, cover,
        // title and description as this one.
        intent.putExtra("content", data.getContent());
        intent.putExtra("id", bookId);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("desc", description);
        intent.putExtra("next_title", data.getNext_chapter_title());
        intent.putExtra("next_id", data.getNext_chapter_id());
        intent.putExtra("current_title", data.getCurrent_chapter_title());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String msg) {
        closeLoadingDialog();
        ToastUtil.show(msg);
    }

    @Override
    public void showErrorView(int code, String message, String bookId, String chapterId) {
        // Code 0 closes the dialog and shows the VIP prompt instead of a toast. Any other code
        // falls back to the two-argument overload, and bookId and chapterId go unused.
        if (code == 0) {
            closeLoadingDialog();
            showVipOpenDialog();
        } else {
            showErrorView(code, message);
        }
    }
}
