package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import net.jalvovia.client.HttpCallback;
import net.jalvovia.client.HttpResponse;
import net.jalvovia.client.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A POST of form fields whose answer is read as a JSON object.
 */
public class ACoreRequestPost implements ICoreNetRequest {
    private final String url;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ACoreRequestPost(String url) {
        this.url = url;
    }

    public ACoreRequestPost param(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    /**
     * Sends the request on a thread of its own and calls back there: onNetSuccess with the parsed
     * answer, or onNetError with the status and body of an answer of 400 or over, with -1 when none
     * came, or with the status when the answer is not JSON.
     */
    public void json(final ICoreNetCallback callback) {
        final ACoreRequestPost request = this;
        HttpUtil.requestAsync(url, "POST", fields, null, null, null, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                int status = httpResponse.getStatusCode();
                String body = new String(httpResponse.getBody());
                if (status >= 400) {
                    callback.onNetError(request, new CoreNetResponse<JSONObject, ACoreRequestPost>(null, status, body));
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    callback.onNetError(request, new CoreNetResponse<JSONObject, ACoreRequestPost>(null, status, e.getMessage()));
                    return;
                }
                callback.onNetSuccess(request, new CoreNetResponse<JSONObject, ACoreRequestPost>(json, status, ""));
            }

            @Override
            public void onError(Exception e) {
                callback.onNetError(request, new CoreNetResponse<JSONObject, ACoreRequestPost>(null, -1, e.getMessage()));
            }
        });
    }
}
