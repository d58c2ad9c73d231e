package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * The mediation app's settings, which the SDK's caller gives.
 */
public class MediationAppConfig {
    public static String appId = "";
}
