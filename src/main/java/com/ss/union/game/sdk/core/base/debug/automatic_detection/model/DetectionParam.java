package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * A parameter of the integration, such as an ad slot id, under its display name.
 */
public class DetectionParam {
    private final String name;
    private final String value;

    public DetectionParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
