package com.ss.union.game.sdk.ad.ad_mediation.privacy;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The personalised-ads status: "1" (on) until set, "0" off.
 */
public class PersonalAdsConfig {
    private static String personalAdsStatus = "1";

    public static void setPersonalAdsStatus(String status) {
        personalAdsStatus = status;
    }

    public static String getPersonalAdsStatus() {
        return personalAdsStatus;
    }

    /** The privacy config for the mediation SDK, built from the status. */
    public static Map<String, Object> getPersonalAdsConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("personal_ads_type", personalAdsStatus);
        return config;
    }

    public static void applyPersonalAdsConfig(Map<String, Object> config) {
        GMMediationAdSdk.updatePrivacyConfig(config);
    }
}
