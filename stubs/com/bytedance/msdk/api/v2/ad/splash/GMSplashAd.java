// Stand-in for the GroMore mediation SDK's GMSplashAd: an ad SDK that isn't served here.
// A load with a code id calls onSplashAdLoadSuccess.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final String codeId;

    public GMSplashAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onSplashAdLoadFail(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        callback.onSplashAdLoadSuccess();
    }
}
