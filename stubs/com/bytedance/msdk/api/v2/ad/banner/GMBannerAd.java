// Stand-in for the GroMore mediation SDK's GMBannerAd: an ad SDK that isn't served here.
// A load with a code id calls onAdLoaded.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    private final String codeId;

    public GMBannerAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        callback.onAdLoaded();
    }
}
