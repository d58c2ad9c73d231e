/*
 * Records a check's outcome under a type, a content string and a state. generateDetectionReport
 * hands the report back through a DetectionCallback instead of returning it, so a caller must
 * handle both onSuccess and onFail.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.in;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;

/**
 * Records which integration checks have passed and reports them.
 */
public interface ILGDetection {
    void generateDetectionReport(DetectionCallback<DetectionResult> callback);

    void detection(LGDetectionConstant.DetectionType type, String content, LGDetectionConstant.DetectionState state);
}
