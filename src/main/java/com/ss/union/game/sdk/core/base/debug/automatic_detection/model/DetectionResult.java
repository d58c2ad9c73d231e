package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * The server's answer to a detection report: its "data", as JSON text.
 */
public class DetectionResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
