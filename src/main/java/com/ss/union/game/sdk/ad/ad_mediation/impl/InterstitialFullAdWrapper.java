/*
 * Binds an interstitial full-screen ad from the mediation SDK to its request; the same wrapper
 * type reaches both the load and the cached callbacks.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;

/**
 * A loaded ad with the request it answers.
 */
public class InterstitialFullAdWrapper {
    public final GMInterstitialFullAd ad;
    public final LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullAdWrapper(GMInterstitialFullAd ad, LGMediationAdInterstitialFullAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
