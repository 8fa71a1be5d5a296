/*
 * Three strings with getters and no setters; ApkConfig holds one as its window_open field.
 */
package com.talnora.afford.books.entity;

/**
 * The book the window_open config recommends.
 */
public class RecommendBook {
    public String title;
    public String url;
    public String jump_url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
