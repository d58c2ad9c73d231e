package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for a splash ad.
 */
public class LGMediationAdSplashAdDTO {
    /** The mediation ad slot id. */
    public String codeID;

    /** The ad network's slot that stands in when the mediation config can't be had. */
    public String defaultAdRitId;
}
