/*
 * initData picks one of three loads by which extra is non-empty: scene first, then type, then the
 * index. The presenter reports back through CartoonListView. showCartoon flattens the index
 * sections into one row list and hands it to showCartoons, which owns the page counter and decides
 * whether to replace or append. Only type mode registers load-more. Swipe refresh, the loading
 * view's retry and load-more all re-enter initData.
 */
package com.talnora.afford.cartoons.activity;

import app.cartoon.presenter.CartoonListPresenter;
import cartoon.view.CartoonListView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.cartoons.entity.CartoonInfo;
import com.talnora.afford.cartoons.entity.IndexCartoonData;
import com.talnora.afford.cartoons.entity.IndexDatatItem;
import com.talnora.afford.main.activity.MainActivity;
import com.talnora.afford.mode.view.LoadingView;
import com.talnora.afford.widget.TitleView;
import com.xoox.appi642e35f5a2694.R;

import core.common.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A cartoon list: the "scene" extra's cartoons, the "type" extra's cartoons page by page, or else
 * the cartoon index, each section under its title.
 */
public class CartoonsActivity extends BaseActivity<CartoonListPresenter> implements CartoonListView {
    public String scene;
    public String type;
    /**
     * Counts the pages shown so far: initData requests page + 1, and showCartoons raises it after
     * each result. Example: starting at 0 it requests 1, shows it and becomes 1. Load-more then
     * requests 2 and appends it. A refresh sets it back to 0, so the next result replaces the
     * list.
     */
    public int page;
    public SwipeRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public CartoonAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void initViews() {
        scene = getIntent().getStringExtra("scene");
        type = getIntent().getStringExtra("type");
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(getIntent().getStringExtra("title"));
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is skipped while a load runs, so page is not reset under a result
                // still arriving. This relies on initData having already created the presenter,
                // which setContentView does before any swipe.
                if (!presenter.isLoading()) {
                    page = 0;
                    initData();
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CartoonAdapter();
        // Scene and index results arrive whole, so only type mode pages.
        if (TextUtils.isEmpty(scene) && !TextUtils.isEmpty(type)) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    initData();
                }
            }, recyclerView);
        }
        loadingView = new LoadingView(this);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Created here because BaseActivity calls initData from setContentView and this class
        // never builds the presenter in onCreate.
        if (presenter == null) {
            presenter = new CartoonListPresenter();
            presenter.attachView(this);
        }
        if (!TextUtils.isEmpty(scene)) {
            presenter.loadCartoonsByScene(scene);
        } else if (!TextUtils.isEmpty(type)) {
            presenter.loadCartoons(type, page + 1, false);
        } else {
            presenter.loadIndexCartoons();
        }
    }

    @Override
    public void showLoading() {
        // The first load shows the full-screen loading view; once rows exist, only the swipe
        // spinner turns on.
        if (adapter.getData().isEmpty()) {
            loadingView.showLoading();
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        refreshLayout.setRefreshing(false);
        // -2 means no data: load-more ends and the empty state shows. Any other code marks
        // load-more as failed and shows the error state.
        if (-2 == code) {
            adapter.loadMoreEnd();
            loadingView.showEmpty(msg);
        } else {
            adapter.loadMoreFail();
            loadingView.showError(msg);
        }
    }

    /**
     * Each section becomes a title row followed by its cartoons.
     */
    @Override
    public void showCartoon(IndexCartoonData data) {
        List<CartoonInfo> rows = new ArrayList<>();
        for (IndexDatatItem item : data.getList()) {
            // The header row copies the section's title, category and ad but gets no id, so
            // convert hides its cover. A section of category "3" or "4" becomes an ad row.
            CartoonInfo header = new CartoonInfo();
            header.setTitle(item.getTitle());
            header.setItem_category(item.getItem_category());
            header.setKsFeedAd(item.getKsFeedAd());
            rows.add(header);
            if (item.getList() != null) {
                rows.addAll(item.getList());
            }
        }
        // Resetting page makes showCartoons replace the list, so reloading the index never
        // appends.
        page = 0;
        showCartoons(rows);
    }

    /**
     * The first page replaces the list, later pages append to it.
     */
    @Override
    public void showCartoons(List<CartoonInfo> data) {
        refreshLayout.setRefreshing(false);
        loadingView.hideLoading();
        // The post-increment compares the old value: page 0 replaces the list and leaves 1, and
        // any later page appends.
        if (page++ == 0) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        adapter.loadMoreComplete();
    }

    public class CartoonAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {

        public CartoonAdapter() {
            super(R.layout.item_index_category, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CartoonInfo item) {
            // Rows are recycled, so every visibility and the ad container are reset on each bind.
            FrameLayout adContainer = helper.getView(R.id.ad_container);
            TextView title = helper.getView(R.id.tv_title);
            ImageView cover = helper.getView(R.id.iv_cover);
            // The shared item_index_category layout has a nested list that cartoon rows do not
            // use.
            helper.getView(R.id.recycler_view).setVisibility(View.GONE);
            adContainer.removeAllViews();
            // In categories "3" and "4" the title and cover hide, and adItemView fills the
            // container instead.
            boolean isAd = "3".equals(item.getItem_category()) || "4".equals(item.getItem_category());
            title.setVisibility(isAd ? View.GONE : View.VISIBLE);
            cover.setVisibility(isAd || TextUtils.isEmpty(item.getId()) ? View.GONE : View.VISIBLE);
            if (isAd) {
                adContainer.addView(MainActivity.adItemView(CartoonsActivity.this, item.getItem_category(), item.getKsFeedAd()));
                return;
            }
            title.setText(item.getTitle());
            ImageLoader.getInstance().loadCover(cover, item.getCover());
        }
    }
}
