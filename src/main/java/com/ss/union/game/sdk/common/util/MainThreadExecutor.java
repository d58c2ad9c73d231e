package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task on the main looper. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
