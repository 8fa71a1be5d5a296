/*
 * Lists the apps for the id passed in the "id" extra. AppListPresenterImpl loads the list, and the
 * AppsView callbacks show loading, results or errors. initViews reads the extras, closes the page
 * on an empty id, and sets up the title, pull-to-refresh and a RecyclerView whose AppsAdapter
 * shows a LoadingView as its empty view. initData creates and attaches the presenter once, then
 * starts a load unless one is already running. Swipe refresh and the LoadingView retry both
 * trigger that same load.
 */
package com.talnora.afford.app.ui.activity;

import core.common.app.apps.contract.AppsView;
import core.common.app.apps.presenter.AppListPresenterImpl;
import app.internal.core.support.PageTracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnora.afford.app.adapter.AppsAdapter;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.entity.AppRecommend;
import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.mode.view.LoadingView;
import com.talnora.afford.widget.TitleView;
import com.xoox.appi642e35f5a2694.R;

import java.util.List;

/**
 * APP 列表页
 */

public class AppsActivity extends BaseActivity<AppListPresenterImpl> implements AppsView {

    /**
     * Set in initViews and passed to every loadApps call, so initViews must run before a load can
     * use the right id.
     */
    public String appId;
    public SwipeRefreshLayout swipeRefresh;
    public LoadingView loadingView;
    public AppsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance()
                .onPageShown();
    }


    @Override
    public void initData() {
        // The presenter is created and attached only once; later initData calls, such as a retry
        // from the LoadingView, reuse it.
        if (presenter == null) {
            presenter = new AppListPresenterImpl();
            presenter.attachView(this);
        }
        // The isLoading guard prevents overlapping requests, for example when retry is tapped
        // while a load is still pending.
        if (!presenter.isLoading()) {
            presenter.loadApps(appId);
        }
    }

    @Override
    public void initViews() {
        final Intent intent = getIntent();
        appId = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        // The return leaves adapter, swipeRefresh and loadingView null, which is why the view
        // callbacks below check each one for null.
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }

        final TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadApps(appId);
                }
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppsAdapter(null);

        loadingView = new LoadingView(this);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The empty view shows whenever the adapter has no data, so the LoadingView is the only
        // loading and error surface until rows arrive.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading(boolean isRefresh) {
        if (adapter != null) {
            // With no rows yet, the full-page loading view is shown; once rows exist, only the
            // swipe spinner runs so the list stays visible.
            if (adapter.getData()
                    .size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showApps(List<App> apps) {
        // Both indicators are cleared before the data is replaced; an empty result leaves the
        // empty view showing with its loading state hidden.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (adapter != null) {
            adapter.setNewData(apps);
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> recommends) {

    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // errorCode -2 selects the network error display and any other code the general error
        // display. Both appear in loadingView, which is only visible while the list is empty.
        if (errorCode == -2) {
            if (loadingView != null) {
                loadingView.showNetworkError(errorMsg);
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(errorMsg);
            }
        }
    }


}
