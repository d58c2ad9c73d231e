/*
 * Keeps a loaded full-screen video ad and the request it answers side by side in final fields,
 * handed as one object to the listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;

/**
 * A loaded ad with the request it answers.
 */
public class FullVideoAdWrapper {
    public final GMFullVideoAd ad;
    public final LGMediationAdFullScreenVideoAdDTO dto;

    public FullVideoAdWrapper(GMFullVideoAd ad, LGMediationAdFullScreenVideoAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
