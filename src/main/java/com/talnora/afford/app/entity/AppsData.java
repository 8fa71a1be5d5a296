/*
 * Pairs an app list with its recommendations; either list may be null when unset.
 */
package com.talnora.afford.app.entity;

import java.util.List;

/**
 * An app list and its recommendations.
 */
public class AppsData {
    public List<App> list;
    public List<AppRecommend> recommend;

    public List<App> getList() {
        return list;
    }

    public List<AppRecommend> getRecommend() {
        return recommend;
    }
}
