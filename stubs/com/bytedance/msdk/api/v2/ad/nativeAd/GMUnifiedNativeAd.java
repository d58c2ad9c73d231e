// Stand-in for the GroMore mediation SDK's GMUnifiedNativeAd: an ad SDK that isn't served here.
// A load with a code id hands as many blank ads as the slot asks for.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final String codeId;

    public GMUnifiedNativeAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        List<GMNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new GMNativeAd());
        }
        callback.onAdLoaded(ads);
    }
}
