package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;

import java.util.HashMap;
import java.util.Map;

public class LGDetectionManager {
    private static final DetectionParamsApi PARAMS_API = new DetectionParamsApi();

    public static DetectionParamsApi getDetectionParamsApi() {
        return PARAMS_API;
    }

    /**
     * The integration's parameters by name, as the SDK's caller registers them.
     */
    public static class DetectionParamsApi {
        private final Map<String, DetectionParam> params = new HashMap<>();

        public void registerParameter(DetectionParam param) {
            params.put(param.getName(), param);
        }

        /** Null when no parameter of that name is registered. */
        public DetectionParam getParameterByKey(String name) {
            return params.get(name);
        }
    }
}
