package com.ss.union.game.sdk.core.base.debug.automatic_detection.recorder;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class DetectionRecorder {
    /** Notes in the log that a detection report is being made. */
    public static void record() {
        LogCoreUtils.logAutomaticDetection("generating the detection report");
    }
}
