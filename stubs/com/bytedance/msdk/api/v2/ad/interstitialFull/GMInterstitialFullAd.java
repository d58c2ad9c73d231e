// Stand-in for the GroMore mediation SDK's GMInterstitialFullAd: an ad SDK that isn't served here.
// A load with a code id calls onInterstitialFullAdLoad and then onInterstitialFullCached.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final String codeId;

    public GMInterstitialFullAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onInterstitialFullLoadFail(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }
}
