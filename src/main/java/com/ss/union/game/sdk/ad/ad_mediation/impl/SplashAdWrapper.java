/*
 * Keeps a loaded splash ad together with its request, so the listener can still see the codeID and
 * defaultAdRitId that were asked for.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * A loaded ad with the request it answers.
 */
public class SplashAdWrapper {
    public final GMSplashAd ad;
    public final LGMediationAdSplashAdDTO dto;

    public SplashAdWrapper(GMSplashAd ad, LGMediationAdSplashAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
