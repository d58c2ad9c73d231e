package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

import java.net.URI;

public class CoreNetClient {
    /**
     * When set, such as "http://127.0.0.1:8080", requests go to this scheme and host instead of
     * their own, with their own path and query.
     */
    public static String hostOverride = null;

    public static ACoreRequestPost post(String url) {
        return new ACoreRequestPost(address(url));
    }

    static String address(String url) {
        if (hostOverride == null) {
            return url;
        }
        URI uri = URI.create(url);
        return hostOverride + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
