package net.jalvovia.client;

/**
 * The outcome of a request run by HttpUtil.requestAsync: a response (any status) or the error that
 * kept it from coming.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse httpResponse);

    void onError(Exception e);
}
