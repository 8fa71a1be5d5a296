/*
 * A lazily created singleton, built with double-checked locking on a volatile field, that holds
 * one WindowAppInfo reference; setAppInfo replaces it and nothing here clears it.
 */
package core.common.app.helper;

import com.talnora.afford.mode.data.WindowAppInfo;

/**
 * Holds the app whose details are on screen.
 */
public class AppWindowTracker {
    public static volatile AppWindowTracker instance = null;
    public WindowAppInfo appInfo;

    public static AppWindowTracker getInstance() {
        if (instance == null) {
            synchronized (AppWindowTracker.class) {
                if (instance == null) {
                    instance = new AppWindowTracker();
                }
            }
        }
        return instance;
    }

    public void setAppInfo(WindowAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
