/*
 * Sends reading events to StatisticsTracker under the name read, with the given type as the only
 * parameter. The instance is created lazily with double-checked locking on the volatile field.
 */
package app.internal.core.support;

import core.stats.StatisticsTracker;

import java.util.Collections;

/**
 * Reports a reading event ("c": a chapter was shown).
 */
public class EventReporter {
    public static volatile EventReporter instance = null;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void report(String type) {
        StatisticsTracker.getInstance().track("read", Collections.singletonMap("type", type));
    }
}
