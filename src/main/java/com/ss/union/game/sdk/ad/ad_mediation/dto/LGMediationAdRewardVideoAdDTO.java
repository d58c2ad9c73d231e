package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for a reward video ad.
 */
public class LGMediationAdRewardVideoAdDTO {
    /** The mediation ad slot id. */
    public String codeID;
}
