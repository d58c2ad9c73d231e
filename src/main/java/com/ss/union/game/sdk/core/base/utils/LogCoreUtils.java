/*
 * Logs automatic-detection progress at debug level under one fixed tag.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.util.Log;

public class LogCoreUtils {
    private static final String TAG = "AutomaticDetection";

    public static void logAutomaticDetection(String message) {
        Log.d(TAG, message);
    }
}
