/*
 * Plain holder for one app entry. Fields such as jump_url and item_category keep the snake_case of
 * their keys, and each getter returns its field unchanged, possibly null.
 */
package com.talnora.afford.app.entity;

/**
 * One app of an app list.
 */
public class App {
    public String id;
    public String title;
    public String icon;
    public String jump_url;
    public String date;
    public String number;
    public String item_category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getItem_category() {
        return item_category;
    }
}
