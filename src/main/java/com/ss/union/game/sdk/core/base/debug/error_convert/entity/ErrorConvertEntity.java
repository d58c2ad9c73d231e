package com.ss.union.game.sdk.core.base.debug.error_convert.entity;

/**
 * An error of one of the SDK's parts: its type (the part), code and message.
 */
public class ErrorConvertEntity {
    public final String type;
    public final int code;
    public final String message;

    public ErrorConvertEntity(String type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
