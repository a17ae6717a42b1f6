/*
 * Lets any thread hand work to the main thread.
 */
package com.galtenix.sdk.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task runs inline and is finished before this method returns;
            // from another thread it runs later and the caller does not wait.
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
