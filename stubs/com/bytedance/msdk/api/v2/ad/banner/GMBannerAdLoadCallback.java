// Stand-in for the GroMore mediation SDK's GMBannerAdLoadCallback: an ad SDK that isn't served here.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
