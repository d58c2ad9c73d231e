package com.ss.union.game.sdk.core.base.config;

public class ConfigManager {

    /**
     * The app's configuration, which the SDK's caller gives.
     */
    public static class AppConfig {
        /** The url scheme configured for app log on the server side. */
        public static String appLogSchema = "";
        public static String appName = "";
        public static boolean debug = false;

        public static String appLogSchema() {
            return appLogSchema;
        }

        public static String appName() {
            return appName;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
