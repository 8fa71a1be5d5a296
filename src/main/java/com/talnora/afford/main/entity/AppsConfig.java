/*
 * Four strings with getters and no setters, held by ApkConfig as its app_config field.
 */
package com.talnora.afford.main.entity;

/**
 * Texts and links of the app details screen.
 */
public class AppsConfig {
    public String app_describe;
    public String app_tips;
    public String url;
    public String jump_url;

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_tips() {
        return app_tips;
    }

    public String getUrl() {
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
