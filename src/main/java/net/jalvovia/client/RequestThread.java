package net.jalvovia.client;

/**
 * Runs one connection on a thread of its own and hands its outcome to the callback on that thread.
 */
public class RequestThread extends Thread {
    private final HttpConnection connection;
    private final HttpCallback callback;

    public RequestThread(HttpConnection connection, HttpCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            connection.execute();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(connection.getResponse());
    }
}
