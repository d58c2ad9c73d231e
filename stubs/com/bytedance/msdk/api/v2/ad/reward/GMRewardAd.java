// Stand-in for the GroMore mediation SDK's GMRewardAd: an ad SDK that isn't served here.
// A load with a code id calls onRewardVideoAdLoad and then onRewardVideoCached.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String codeId;

    public GMRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }
}
