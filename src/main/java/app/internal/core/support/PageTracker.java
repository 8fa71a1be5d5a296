package app.internal.core.support;

import android.os.SystemClock;

import core.stats.StatisticsTracker;

import java.util.Collections;

/**
 * Adds up the time spent on pages and reports it on flush.
 */
public class PageTracker {
    public static volatile PageTracker instance = null;
    public long shownAt;
    public long pending;

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    public void onPageShown() {
        shownAt = SystemClock.elapsedRealtime();
    }

    public void track(long millis) {
        pending += millis;
    }

    /**
     * Reports the time since onPageShown plus what track added, when there is any.
     */
    public void flush() {
        if (shownAt > 0) {
            pending += SystemClock.elapsedRealtime() - shownAt;
            shownAt = 0;
        }
        if (pending > 0) {
            StatisticsTracker.getInstance().track("page_time", Collections.singletonMap("millis", "" + pending));
            pending = 0;
        }
    }
}
