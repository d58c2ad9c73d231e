/*
 * Provides one shared instance that turns an ErrorConvertEntity into a single error-level log line
 * of the form type=… code=… message=….
 */
package com.ss.union.game.sdk.core.base.debug.error_convert.impl;

import android.util.Log;

import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;

/**
 * Reports the SDK's errors in the log.
 */
public class ErrorConvertServiceImpl {
    private static final String TAG = "ErrorConvert";
    private static final ErrorConvertServiceImpl INSTANCE = new ErrorConvertServiceImpl();

    public static ErrorConvertServiceImpl getErrorConvertService() {
        return INSTANCE;
    }

    /**
     * A null entity throws NullPointerException at the first field access. A null type or message
     * prints as the text null through string concatenation.
     */
    public void handleError(ErrorConvertEntity entity) {
        Log.e(TAG, "type=" + entity.type + " code=" + entity.code + " message=" + entity.message);
    }
}
