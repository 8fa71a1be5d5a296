/*
 * Lists books of one type, taken from the type extra, in a paged three-column grid. pageIndex
 * holds the last page requested. Every load path (initData, pull-to-refresh, load-more and the
 * retry from the loading view) increments it before asking the presenter, and only when no load is
 * running. Results come back through showBooks, which replaces the list for page 1 and appends for
 * later pages. showErrorView ends paging on code -2 and rolls pageIndex back on other errors, so
 * the same page is requested again. Tapping a book opens its details only for logged-in users.
 */
package com.talnora.afford.books.activity;

import book.view.BookView;
import book.presenter.BookPresenter;
import app.internal.core.support.PageTracker;
import app.internal.core.user.manager.ClickTracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.books.adapter.IndexBooksItemAdapter;
import com.talnora.afford.books.entity.BookData;
import com.talnora.afford.books.entity.BookInfo;
import com.talnora.afford.mode.view.LoadingView;
import com.talnora.afford.model.AppGridLayoutManager;
import com.talnora.afford.widget.TitleView;
import com.xoox.appi642e35f5a2694.R;

import java.util.List;

public class BooksActivity  extends BaseActivity<BookPresenter> implements BookView {
    public String bookType;
    public SwipeRefreshLayout refreshLayout;
    public IndexBooksItemAdapter booksAdapter;
    /**
     * Last page requested; it starts at 0, so the first request asks for page 1.
     */
    public int pageIndex = 0;
    public LoadingView loadingView;

    @Override
    public void initData() {
        // Creates the presenter on first use, so later retries reuse the same instance.
        if (presenter == null) {
            presenter = new BookPresenter();
            presenter.attachView(this);
        }
        if (presenter.isLoading()) {
            return;
        }
        pageIndex = pageIndex + 1;
        presenter.loadBookPage(bookType, pageIndex, false);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        bookType = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        // A missing type finishes the activity before any view is wired.
        if (TextUtils.isEmpty(bookType)) {
            finish();
            return;
        }
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.swipe_refresh);
        // A pull to refresh also moves on to the next page rather than back to page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != presenter && !presenter.isLoading()) {
                    pageIndex++;
                    presenter.loadBookPage(bookType, pageIndex, false);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppGridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        booksAdapter = new IndexBooksItemAdapter(null);
        loadingView = new LoadingView(this);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Guests are only tracked with 0 and nothing opens. Logged-in users open the details of
        // the BookInfo stored in the tapped view's tag, and a view without such a tag does
        // nothing.
        booksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickTracker.getInstance().isLoggedIn()) {
                    PageTracker.getInstance().track(0L);
                } else {
                    if (view.getTag() != null) {
                        Object tag = view.getTag();
                        if (tag instanceof BookInfo) {
                            BookInfo book = (BookInfo) tag;
                            Intent intent = new Intent(BooksActivity.this, BookDetailsActivity.class);
                            intent.putExtra("id", book.getId());
                            intent.putExtra("cover", book.getCover());
                            intent.putExtra("title", book.getTitle());
                            startActivity(intent);
                        }
                    }
                }
            }

        });
        booksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (null != presenter && !presenter.isLoading()) {
                    pageIndex++;
                    presenter.loadBookPage(bookType, pageIndex, false);
                }
            }
        }, recyclerView);
        // loadingView serves as the adapter's empty view, so its loading, empty and error states
        // are visible only while the list has no items.
        booksAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(booksAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no load is running, a refresh spinner left on from before is turned off.
        PageTracker.getInstance().flush();
        if (null != presenter && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showBooks(List<BookInfo> books) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (booksAdapter != null) {
            // Example: the first load sets pageIndex to 1 and replaces the data, while pages 2 and
            // later append. loadMoreComplete lets the adapter ask for the next page.
            if (1 == pageIndex) {
                booksAdapter.setNewData(books);
            } else {
                booksAdapter.addData(books);
            }
            booksAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showBooks(BookData data) {

    }

    @Override
    public void showErrorView(int code, String message) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 ends load-more and shows the empty message. pageIndex is kept, so any later
        // request moves past that page.
        if (-2 == code) {
            if (booksAdapter != null) {
                booksAdapter.loadMoreEnd();
            }
            if (loadingView != null) {
                loadingView.showEmpty(message);
            }
        } else {
            if (booksAdapter != null) {
                booksAdapter.loadMoreFail();
            }
            if (loadingView != null) {
                loadingView.showError(message);
            }
            // Other errors undo the increment, so a retry asks for the same page. Example: a
            // failed page 3 drops pageIndex to 2, and the next request asks for 3 again.
            pageIndex--;
        }

    }

    @Override
    public void showLoading() {
        // With an empty list the full loading view shows; otherwise the pull-to-refresh spinner is
        // used.
        if (booksAdapter != null) {
            if (booksAdapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

}
