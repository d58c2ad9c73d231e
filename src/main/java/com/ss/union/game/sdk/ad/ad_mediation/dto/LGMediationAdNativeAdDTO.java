package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for a native ad.
 */
public class LGMediationAdNativeAdDTO {
    /** The mediation ad slot id. */
    public String codeID;

    /** How many ads to load. */
    public int adCount = 1;
}
