package com.sydato.zhcc.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {}

    /**
     * Runs the task on the main thread: at once when already there, otherwise posted to the main
     * looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
