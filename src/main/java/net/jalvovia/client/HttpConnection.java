/*
 * Builds and sends one HTTP request. configure turns the method, fields, headers and settings into
 * a URL, an optional body and timeouts. execute then opens the connection, writes any body, reads
 * the status, body and headers, and stores an HttpResponse for getResponse. configure must run
 * first, since url stays null until then and execute would fail on it. getResponse returns null
 * until an execute call has completed.
 */
package net.jalvovia.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request, sent with java.net.HttpURLConnection. settings may hold "connectTimeout" and
 * "readTimeout" in milliseconds; they default to HttpUtil's.
 */
public class HttpConnection {
    private URL url;
    private String method;
    private byte[] bodyData;
    private Map<String, Object> headers;
    private String contentType;
    /**
     * These defaults are read from HttpUtil when the object is created, before configure can
     * override them from settings.
     */
    private int connectTimeout = HttpUtil.getConnectTimeout();
    private int readTimeout = HttpUtil.getReadTimeout();
    private HttpResponse response;

    /**
     * Without a body: fields go into the query string of a GET and into a form body otherwise.
     */
    public void configure(@NonNull String urlString, @NonNull String method, @Nullable Map<String, Object> fields,
                          @Nullable Map<String, Object> headers, @Nullable Map<String, Object> settings) throws Exception {
        // The comparison ignores case, so "get" counts too. A GET gets no body: its fields become
        // the query through the other overload.
        if ("GET".equalsIgnoreCase(method)) {
            configure(urlString, method, null, fields, headers, settings);
        } else {
            // Fields are form-encoded into the body and passed with null query fields, so they are
            // not also added to the URL. With null or empty fields the body is zero bytes, and
            // execute then writes nothing.
            configure(urlString, method, encode(fields).getBytes("UTF-8"), null, headers, settings);
            // Set after the call because the body overload leaves contentType alone. If that call
            // throws, the field stays unset.
            contentType = "application/x-www-form-urlencoded";
        }
    }

    /**
     * With a body: fields go into the query string.
     */
    public void configure(@NonNull String urlString, @NonNull String method, @Nullable byte[] bodyData,
                          @Nullable Map<String, Object> fields, @Nullable Map<String, Object> headers,
                          @Nullable Map<String, Object> settings) throws Exception {
        String query = encode(fields);
        this.url = new URL(query.isEmpty() ? urlString : urlString + (urlString.contains("?") ? "&" : "?") + query);
        // Upper-cased because HttpURLConnection accepts only upper-case method names; "post"
        // becomes "POST".
        this.method = method.toUpperCase();
        this.bodyData = bodyData;
        this.headers = headers;
        if (settings != null) {
            // A present value must be a Number, or the cast throws ClassCastException, and a null
            // value throws NullPointerException. A missing key keeps HttpUtil's default.
            connectTimeout = settings.containsKey("connectTimeout") ? ((Number) settings.get("connectTimeout")).intValue() : connectTimeout;
            readTimeout = settings.containsKey("readTimeout") ? ((Number) settings.get("readTimeout")).intValue() : readTimeout;
        }
    }

    private static String encode(@Nullable Map<String, Object> fields) throws Exception {
        StringBuilder encoded = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                // Adds "&" before every pair but the first, in the map's iteration order. Keys and
                // values are UTF-8 URL-encoded, and values go through String.valueOf, so null is
                // sent as the text null and {a=1, b="x y"} gives "a=1&b=x+y".
                encoded.append(encoded.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        }
        return encoded.toString();
    }

    /**
     * Sends the request and keeps the answer, whatever its status; throws when none comes.
     */
    public void execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            // Output is enabled only for a non-empty body, so a request without fields sends no
            // body at all.
            if (bodyData != null && bodyData.length > 0) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(bodyData);
                out.close();
            }
            int status = conn.getResponseCode();
            // getInputStream throws for error statuses, so 400 and over read getErrorStream
            // instead. That stream can be null, which the check below covers.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A null stream leaves the body as a zero-length array, never null.
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            HashMap<String, String> responseHeaders = new HashMap<String, String>();
            for (String name : conn.getHeaderFields().keySet()) {
                // getHeaderFields lists the status line under a null key, which is skipped.
                // getHeaderField keeps only the last value of a repeated header.
                if (name != null) {
                    responseHeaders.put(name, conn.getHeaderField(name));
                }
            }
            // Stored only when everything above succeeds. A timeout or I/O error propagates
            // instead, and RequestThread turns it into onError.
            response = new HttpResponse(status, body.toByteArray(), responseHeaders);
        } finally {
            // Disconnects in finally, so the connection is released on both the success and the
            // exception paths.
            conn.disconnect();
        }
    }

    public HttpResponse getResponse() {
        return response;
    }
}
