package com.talnora.afford.app.entity;

/**
 * An app recommended beside an app list.
 */
public class AppRecommend {
    public String id;
    public String title;
    public String icon;
    public String jump_url;
}
