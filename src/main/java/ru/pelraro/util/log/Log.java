/*
 * Per-class logger that fixes its tag and threshold once, in getLog; d is filtered by the
 * threshold, while e always writes.
 */
package ru.pelraro.util.log;

/**
 * Writes to android.util.Log under the tag and level that the class's {@link LogConfig} gives.
 */
public class Log {

    private final String tag;
    private final Level level;

    private Log(String tag, Level level) {
        this.tag = tag;
        this.level = level;
    }

    public static Log getLog(Class<?> clazz) {
        // This relies on LogConfig's run-time retention; without the annotation the tag is the
        // class's simple name and every level is logged.
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        if (config == null) {
            return new Log(clazz.getSimpleName(), Level.V);
        }
        return new Log(config.logTag(), config.logLevel());
    }

    public void d(String message) {
        // Only V and D pass this check: with level I, I.compareTo(D) is 1, so debug output is
        // dropped.
        if (level.compareTo(Level.D) <= 0) {
            android.util.Log.d(tag, message);
        }
    }

    public void e(String message) {
        android.util.Log.e(tag, message);
    }

    public void e(String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
