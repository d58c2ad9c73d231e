package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * A request for a full-screen video ad.
 */
public class LGMediationAdFullScreenVideoAdDTO {
    /** The mediation ad slot id. */
    public String codeID;
}
