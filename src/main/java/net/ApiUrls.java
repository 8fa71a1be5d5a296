/*
 * A lazily created singleton that turns fixed paths into full URLs by prefixing the configured
 * host. Each getter adds exactly one path, so changing a path only requires editing its getter.
 */
package net;

import app.internal.core.util.SettingsManager;

/**
 * The server's URLs. The host is the "host" setting of the apk config, read on every call.
 */
public class ApiUrls {
    public static volatile ApiUrls instance = null;

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }

    public final String url(String path) {
        return SettingsManager.getInstance().getConfig().getHost() + path;
    }

    public String getBookIndexUrl() {
        return url("/book/index");
    }

    public String getBookListUrl() {
        return url("/book/list");
    }

    public String getBookChapterUrl() {
        return url("/book/chapter");
    }

    public String getChapterUnlockUrl() {
        return url("/book/unlock");
    }

    public String getUnlockProgressUrl() {
        return url("/user/unlock_progress");
    }

    public String getCartoonsUrl() {
        return url("/cartoon/list");
    }

    public String getCartoonsBySceneUrl() {
        return url("/cartoon/scene");
    }

    public String getIndexCartoonsUrl() {
        return url("/cartoon/index");
    }

    public String getAppsUrl() {
        return url("/app/list");
    }

    public String getAdConfigUrl() {
        return url("/ad/config");
    }

    public String getReportUrl() {
        return url("/report");
    }
}
