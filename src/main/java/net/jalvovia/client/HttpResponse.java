/*
 * Holds the status code and raw body bytes of an HTTP exchange. They are set once through the
 * package-private constructor and read only through the two getters.
 */
package net.jalvovia.client;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class HttpResponse {
    private int statusCode = 0;
    private byte[] body= null;
    HttpResponse(@NonNull int resultCode,
                 @NonNull byte[] body,
                 @NonNull HashMap<String, String> headers){
        this.statusCode = resultCode;
        this.body = body;
    }

    @NonNull
    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }

}
