/*
 * Runs work on the main thread, inline when already there.
 */
package com.solvivik.union.sdk.project_util.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程则立即执行，否则投递到主线程
     */
    public static void executeOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted runnables run later, after the caller returns, in the order they were posted.
            mainHandler.post(runnable);
        }
    }
}
