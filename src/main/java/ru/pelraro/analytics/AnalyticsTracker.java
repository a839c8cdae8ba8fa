/*
 * Lazily creates one shared tracker on first request and logs each tracked event at debug level
 * under the Analytics tag.
 */
package ru.pelraro.analytics;

import android.content.Context;

import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's one tracker. The analytics SDK is not part of this code, so each event and its
 * arguments are written to the log.
 */
@LogConfig(logLevel = Level.D, logTag = "Analytics")
public class AnalyticsTracker {

    private static final Log log = Log.getLog(AnalyticsTracker.class);

    private static AnalyticsTracker instance;

    /**
     * Synchronized so two threads asking at once cannot each create a tracker.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void track(String event, Map<String, String> args) {
        // Logs the event name followed by the map's own toString, for example open {screen=login}.
        log.d(event + " " + args);
    }
}
