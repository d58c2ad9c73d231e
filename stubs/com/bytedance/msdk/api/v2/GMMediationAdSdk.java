// Stand-in for the GroMore mediation SDK's GMMediationAdSdk: an ad SDK that isn't served here.
// It keeps the extra info map and the privacy config that it is handed.
package com.bytedance.msdk.api.v2;

import java.util.HashMap;
import java.util.Map;

public class GMMediationAdSdk {
    private static final Map<String, Object> extraInfo = new HashMap<>();
    private static Map<String, Object> privacyConfig;

    public static Map<String, Object> getGMSDKExtraInfo() {
        return extraInfo;
    }

    public static String getSdkVersion() {
        return "0.0.0-stand-in";
    }

    public static void updatePrivacyConfig(Map<String, Object> config) {
        privacyConfig = config;
    }

    public static Map<String, Object> getPrivacyConfig() {
        return privacyConfig;
    }
}
