package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for an interstitial full-screen ad.
 */
public class LGMediationAdInterstitialFullAdDTO {
    /** The mediation ad slot id. */
    public String codeID;
}
