package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for a banner ad.
 */
public class LGMediationAdNativeBannerAdDTO {
    /** The mediation ad slot id. */
    public String codeID;
}
