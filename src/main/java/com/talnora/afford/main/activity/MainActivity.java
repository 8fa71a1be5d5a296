/*
 * Loads the whole book index through BookPresenter and shows each BookCategory as one row of
 * CategoryAdapter, with its books in a nested three-column grid. The presenter reports back
 * through BookView, and showBooks(BookData) replaces the list each time, so a refresh never
 * appends. CartoonsActivity uses the static adItemView to draw its ad rows the same way. Taps
 * start BooksActivity for a category and BookDetailsActivity for a book.
 */
package com.talnora.afford.main.activity;

import book.presenter.BookPresenter;
import book.view.BookView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.books.activity.BookDetailsActivity;
import com.talnora.afford.books.activity.BooksActivity;
import com.talnora.afford.books.adapter.IndexBooksItemAdapter;
import com.talnora.afford.books.entity.BookCategory;
import com.talnora.afford.books.entity.BookData;
import com.talnora.afford.books.entity.BookInfo;
import com.talnora.afford.mode.view.LoadingView;
import com.talnora.afford.model.AppGridLayoutManager;
import com.talnora.afford.widget.TitleView;
import com.xoox.appi642e35f5a2694.R;

import core.common.app.helper.StringProvider;

import java.util.List;

/**
 * The launcher: the book index, each category with its first books. A tap on a category opens
 * its list, a tap on a book its details.
 */
public class MainActivity extends BaseActivity<BookPresenter> implements BookView {
    public SwipeRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public CategoryAdapter adapter;

    /**
     * The row of a list ad item: category "3" shows its feed ad's view, "4" a placeholder.
     */
    public static View adItemView(Context context, String category, KsFeedAd ksFeedAd) {
        // Only category "3" with a loaded feed ad shows the ad's own view. Category "3" without an
        // ad, "4" and any other category get a plain placeholder at least 120 pixels tall.
        if ("3".equals(category) && ksFeedAd != null) {
            return ksFeedAd.getFeedView(context);
        }
        View placeholder = new View(context);
        placeholder.setBackgroundResource(R.color.ad_placeholder);
        placeholder.setMinimumHeight(120);
        return placeholder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(StringProvider.getInstance().getAppName());
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the whole index; there is no page counter to reset.
                initData();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter();
        loadingView = new LoadingView(this);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The loading view fills the list while it is empty and shows the loading, empty or error
        // state; its retry calls initData again.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Created on the first initData, which BaseActivity runs from setContentView, so the
        // refresh listeners always find it.
        if (presenter == null) {
            presenter = new BookPresenter();
            presenter.attachView(this);
        }
        presenter.loadBooks();
    }

    @Override
    public void showLoading() {
        // An empty list shows the full-screen loading view; once data has arrived, only the swipe
        // spinner shows.
        if (adapter.getData().isEmpty()) {
            loadingView.showLoading();
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showBooks(BookData data) {
        refreshLayout.setRefreshing(false);
        loadingView.hideLoading();
        // The category list goes to the adapter as is, ad categories included.
        adapter.setNewData(data.getList());
    }

    /**
     * The index comes whole through showBooks(BookData); it has no pages.
     */
    @Override
    public void showBooks(List<BookInfo> books) {
    }

    @Override
    public void showErrorView(int code, String msg) {
        refreshLayout.setRefreshing(false);
        // -2 shows the empty state and any other code the error state; rows already shown stay in
        // the list.
        if (-2 == code) {
            loadingView.showEmpty(msg);
        } else {
            loadingView.showError(msg);
        }
    }

    public class CategoryAdapter extends BaseQuickAdapter<BookCategory, BaseViewHolder> {

        public CategoryAdapter() {
            super(R.layout.item_index_category, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BookCategory item) {
            FrameLayout adContainer = helper.getView(R.id.ad_container);
            TextView title = helper.getView(R.id.tv_title);
            RecyclerView books = helper.getView(R.id.recycler_view);
            // Rows are recycled, so the ad container is emptied and visibilities are reset on
            // every bind.
            adContainer.removeAllViews();
            // In categories "3" and "4" the title and book grid hide, adItemView fills the
            // container, and no click listener is set.
            boolean isAd = "3".equals(item.getItem_category()) || "4".equals(item.getItem_category());
            title.setVisibility(isAd ? View.GONE : View.VISIBLE);
            books.setVisibility(isAd ? View.GONE : View.VISIBLE);
            if (isAd) {
                adContainer.addView(adItemView(MainActivity.this, item.getItem_category(), item.getKsFeedAd()));
                return;
            }
            title.setText(item.getTitle());
            // Set on each bind, so a recycled title opens its current category; data_type becomes
            // the list's "type" extra.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, BooksActivity.class);
                    intent.putExtra("type", item.getData_type());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            });
            // A new layout manager and adapter are made on every bind; the grid has 3 columns.
            books.setLayoutManager(new AppGridLayoutManager(MainActivity.this, 3, RecyclerView.VERTICAL, false));
            IndexBooksItemAdapter booksAdapter = new IndexBooksItemAdapter(item.getList());
            booksAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The book comes from the cell tag set by IndexBooksItemAdapter, not from the
                    // position. Only id, cover and title are sent, so BookDetailsActivity gets a
                    // null "desc".
                    BookInfo book = (BookInfo) view.getTag();
                    Intent intent = new Intent(MainActivity.this, BookDetailsActivity.class);
                    intent.putExtra("id", book.getId());
                    intent.putExtra("cover", book.getCover());
                    intent.putExtra("title", book.getTitle());
                    startActivity(intent);
                }
            });
            books.setAdapter(booksAdapter);
        }
    }
}
