package com.ss.union.game.sdk.common.net.http.base.in;

import android.util.Log;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * The outcome of a request; each method logs it, so an override calls super first.
 */
public class ICoreNetCallback {
    private static final String TAG = "CoreNet";

    public void onNetError(ICoreNetRequest request, CoreNetResponse<?, ?> response) {
        Log.w(TAG, "error " + response.code() + ": " + response.message());
    }

    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse<?, ?> response) {
        Log.d(TAG, "success " + response.code());
    }
}
