/*
 * Returns a typed result on success, or an integer code and message on failure.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.callback;

public interface DetectionCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
