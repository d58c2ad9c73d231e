// Stand-in for the GroMore mediation SDK's AdError: an ad SDK that isn't served here.
package com.bytedance.msdk.api;

public class AdError {
    /** The code of a load whose code id is empty. */
    public static final int ERROR_CODE_EMPTY_CODE_ID = 40001;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
