/*
 * Names the kinds of integration check and their two outcomes. Each type pairs a key used in the
 * report with a display name.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {

    /** A kind of integration check: its key in the report and its display name. */
    public enum DetectionType {
        INIT("init", "初始化"),
        AD("ad", "广告"),
        APP_LOG("app_log", "深度转化"),
        PRIVACY("privacy", "隐私"),
        ACCOUNT("account", "账号");

        private final String key;
        private final String value;

        DetectionType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * With only two states, a check that has not run looks the same as one that failed.
     * DetectionItem marks each newly added item FAIL.
     */
    public enum DetectionState {
        PASS,
        FAIL
    }
}
