package com.ss.union.game.sdk.core.base.config;

/**
 * The app's ids, which the SDK's caller gives.
 */
public class AppIdManager {
    public static String secretAppId = "";
    /** The url scheme the app registers for app log. */
    public static String appLogScheme = "";

    public static String secretAppId() {
        return secretAppId;
    }

    public static String appLogScheme() {
        return appLogScheme;
    }
}
