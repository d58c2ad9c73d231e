/*
 * Holds a reward video ad from the mediation SDK with the request it came from; both fields are
 * final and set once by the constructor.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

/**
 * A loaded ad with the request it answers.
 */
public class RewardVideoAdWrapper {
    public final GMRewardAd ad;
    public final LGMediationAdRewardVideoAdDTO dto;

    public RewardVideoAdWrapper(GMRewardAd ad, LGMediationAdRewardVideoAdDTO dto) {
        this.ad = ad;
        this.dto = dto;
    }
}
