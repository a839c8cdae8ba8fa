/*
 * Executor that runs command callbacks on the Android main thread, for example when passed to
 * CommandTask.observe. One lazily created instance is shared.
 */
package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts each runnable to the main looper.
 */
public class UiThreadExecutor implements Executor {

    private static UiThreadExecutor sInstance;

    /**
     * Bound to the main looper, so runnables posted from any thread run on the main thread in the
     * order they were posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UiThreadExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new UiThreadExecutor();
        }
        return sInstance;
    }

    @Override
    public void execute(Runnable runnable) {
        mHandler.post(runnable);
    }
}
