/*
 * Holds a loaded banner from the mediation SDK together with the request that produced it, so a
 * listener can read both the ad and its slot id.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;

/**
 * A loaded ad with the request it answers.
 */
public class BannerAdWrapper {
    public final GMBannerAd ad;
    public final LGMediationAdNativeBannerAdDTO dto;

    public BannerAdWrapper(GMBannerAd ad, LGMediationAdNativeBannerAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
