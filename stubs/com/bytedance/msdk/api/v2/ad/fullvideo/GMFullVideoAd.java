// Stand-in for the GroMore mediation SDK's GMFullVideoAd: an ad SDK that isn't served here.
// A load with a code id calls onFullVideoAdLoad and then onFullVideoCached.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd {
    private final String codeId;

    public GMFullVideoAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        if (codeId == null || codeId.isEmpty()) {
            callback.onFullVideoLoadFail(new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "empty code id"));
            return;
        }
        callback.onFullVideoAdLoad();
        callback.onFullVideoCached();
    }
}
