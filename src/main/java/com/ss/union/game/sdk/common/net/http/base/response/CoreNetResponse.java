package com.ss.union.game.sdk.common.net.http.base.response;

/**
 * The answer to a request of type R: its parsed body (null on an error), status code and message.
 */
public class CoreNetResponse<T, R> {
    public final T data;
    private final int code;
    private final String message;

    public CoreNetResponse(T data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
