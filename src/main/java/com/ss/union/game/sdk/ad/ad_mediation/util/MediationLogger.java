/*
 * Writes debug-level messages to the Android log under one fixed tag shared by every caller of
 * log.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import android.util.Log;

public class MediationLogger {
    private static final String TAG = "LGMediation";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
