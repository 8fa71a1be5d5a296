package com.talnora.afford.mode.data;

/**
 * The app whose details are on screen.
 */
public class WindowAppInfo {
    public String icon;
    public String name;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
