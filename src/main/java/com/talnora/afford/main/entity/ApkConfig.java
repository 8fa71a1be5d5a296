package com.talnora.afford.main.entity;

import com.talnora.afford.books.entity.RecommendBook;
import com.talnora.afford.mode.data.PostConfig;

/**
 * The app's config from the apk_config.json asset: site, server host, the window_open book, the app list config and the list ad config.
 */
public class ApkConfig {
    public String site_id;
    public String host;
    public RecommendBook window_open;
    public AppsConfig app_config;
    public PostConfig ad_config;

    public String getSite_id() {
        return site_id;
    }

    public String getHost() {
        return host;
    }

    public RecommendBook getWindow_open() {
        return window_open;
    }

    public AppsConfig getApp_config() {
        return app_config;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }
}
