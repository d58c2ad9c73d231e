/*
 * Runs HTTP requests described by URL, method, fields, an optional body, headers and settings.
 * Both entry points build and configure an HttpConnection through buildConnection. request runs it
 * on the calling thread and returns its response. requestAsync hands the connection and a callback
 * to a newly started RequestThread. The two timeout getters return fixed values.
 */
package net.jalvovia.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class HttpUtil {


    /**
     * Blocks the caller. execute must run before getResponse, and any exception from configuring
     * or executing reaches the caller.
     */
    public static HttpResponse request(@NonNull String urlString,
                                       @NonNull String method,
                                       @Nullable Map<String, Object> fields,
                                       @Nullable byte[] bodyData,
                                       @Nullable Map<String, Object> headers,
                                       @Nullable Map<String, Object> settings) throws Exception {
        HttpConnection conn = buildConnection(urlString, method, fields, bodyData, headers, settings);
        conn.execute();
        return conn.getResponse();
    }

    public static void requestAsync(@NonNull String urlString,
                                    @NonNull String method,
                                    @Nullable Map<String, Object> fields,
                                    @Nullable byte[] bodyData,
                                    @Nullable Map<String, Object> headers,
                                    @Nullable Map<String, Object> settings,
                                    @Nullable HttpCallback callback){
        // Replacing a null callback with a no-op one lets the catch below and the worker thread
        // call it without null checks.
        if(callback == null){
            callback = new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse httpResponse) {

                }

                @Override
                public void onError(Exception e) {

                }
            };
        }
        // Errors from configuring the connection or starting the thread are passed to onError on
        // the calling thread instead of being thrown.
        try {
            HttpConnection conn = buildConnection(urlString, method, fields, bodyData, headers, settings);
            new RequestThread(conn, callback).start();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    private static HttpConnection buildConnection(@NonNull String urlString,
                                                  @NonNull String method,
                                                  @Nullable Map<String, Object> fields,
                                                  @Nullable byte[] bodyData,
                                                  @Nullable Map<String, Object> headers,
                                                  @Nullable Map<String, Object> settings) throws Exception {
        HttpConnection conn = new HttpConnection();
        // The overload depends only on whether bodyData is present; both get urlString and headers.
        if(bodyData != null){
            conn.configure(urlString, method, bodyData, fields, headers, settings);
        }else{
            conn.configure(urlString, method, fields, headers, settings);
        }
        return conn;
    }

    /**
     * Both timeouts are the constant 15000, whatever the request or settings.
     */
    public static int getConnectTimeout() {
        return 15000;
    }

    public static int getReadTimeout() {
        return 15000;
    }
}
