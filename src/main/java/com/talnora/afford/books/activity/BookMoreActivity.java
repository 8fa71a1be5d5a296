/*
 * Fills the shared activity_book_more layout by calling BookDetailsActivity.showBook with the
 * intent's extras. It has no presenter, so initData does nothing and BaseActivity.onDestroy finds
 * none to detach.
 */
package com.talnora.afford.books.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talnora.afford.base.BaseActivity;
import com.xoox.appi642e35f5a2694.R;

/**
 * The end page of a book: its cover, title and description ("cover", "title", "desc").
 */
public class BookMoreActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_more);
    }

    @Override
    public void initViews() {
        BookDetailsActivity.showBook(this, getIntent().getStringExtra("cover"), getIntent().getStringExtra("title"), getIntent().getStringExtra("desc"));
    }

    @Override
    public void initData() {
    }
}
