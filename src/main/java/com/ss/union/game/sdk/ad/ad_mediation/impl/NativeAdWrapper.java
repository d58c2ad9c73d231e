/*
 * Pairs a native ad from the mediation SDK with its request. It implements LGMediationAdNativeAd,
 * which is how it fits in the list the native listener receives.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

/**
 * A loaded ad with the request it answers.
 */
public class NativeAdWrapper implements LGMediationAdNativeAd {
    public final GMNativeAd ad;
    public final LGMediationAdNativeAdDTO dto;

    public NativeAdWrapper(GMNativeAd ad, LGMediationAdNativeAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
