package core.app.base.download.state;

import app.internal.core.support.Navigator;
import net.ApiUrls;

import android.text.TextUtils;

import com.talnora.afford.html.activity.HtmlActivity;

import java.io.File;

/**
 * The state of the last ad click and the download it started, as the reward video's callbacks
 * write it, and the membership (VIP) state. Download states: 1 running or stopped, 2 finished,
 * 3 installed, 4 installed with no file known, -1 a click with no download.
 */
public class AppStateHolder {
    public static final String FIRST_PREFIX = "first_";
    public static final String SECOND_PREFIX = "second_";
    public static volatile AppStateHolder instance = null;

    public String firstKey;
    public String secondKey;
    public int downloadState;
    public boolean clickHandled;
    public boolean downloadTriggered;
    public String fileName;
    public String fileInfo;

    public static AppStateHolder getInstance() {
        if (instance == null) {
            synchronized (AppStateHolder.class) {
                if (instance == null) {
                    instance = new AppStateHolder();
                }
            }
        }
        return instance;
    }

    public String buildKey(String prefix, String value) {
        return prefix + value;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isClickHandled() {
        return clickHandled;
    }

    public void setClickHandled(boolean clickHandled) {
        this.clickHandled = clickHandled;
    }

    public void setDownloadTriggered(boolean downloadTriggered) {
        this.downloadTriggered = downloadTriggered;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The file's own name without its folder and extension, for example "/d/reader.apk" gives
     * "reader".
     */
    public String fromFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * The ad network behind a firm id.
     */
    public String getFirmName(int firmId) {
        switch (firmId) {
            case 8:
                return "gdt";
            case 15:
                return "csj";
            case 28:
                return "ks";
            default:
                return String.valueOf(firmId);
        }
    }

    /**
     * Membership is a purchase; this build has no billing service, so nobody is a member.
     */
    public boolean isVip() {
        return false;
    }

    public void openVipPage() {
        Navigator.navigate(HtmlActivity.class.getCanonicalName(), "url", ApiUrls.getInstance().url("/page/vip"));
    }

    /**
     * An ad click started a download that no click has handled yet.
     */
    public boolean needsIntercept() {
        return downloadTriggered && !clickHandled;
    }

    /**
     * Marks the click handled.
     */
    public void handleIntercept() {
        setClickHandled(true);
    }
}
