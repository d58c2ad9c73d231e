/*
 * Tests HttpUtil.request and requestAsync against a local HttpServer. The server records each
 * request as method, URI, X-Token header and body in seen, and answers 404 for /missing and 200
 * for everything else. As used here, request takes the URL, method, fields, body bytes, headers
 * and an options map.
 */
package net.jalvovia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** HttpUtil against a server on 127.0.0.1 that answers 404 on /missing and 200 elsewhere. */
public class HttpUtilTest {
    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A missing header is recorded as "null", and an empty body leaves a trailing space.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Token")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] answer = (missing ? "no" : "ok").getBytes();
            exchange.sendResponseHeaders(missing ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsFieldsAndHeadersAndReturnsTheAnswer() throws Exception {
        // For GET, the fields go into the query string with URL encoding, so "a b" becomes a+b.
        HttpResponse response = HttpUtil.request(base + "/logs", "GET", Map.of("q", "a b"), null, Map.of("X-Token", "t1"), null);
        assertEquals(200, response.getStatusCode());
        assertEquals("ok", new String(response.getBody()));
        assertEquals("GET /logs?q=a+b t1 ", seen.get(0));
    }

    @Test
    public void postSendsTheBodyOrTheFieldsAsAForm() throws Exception {
        // When a body is given, the fields go into the query string and the body is sent as is.
        HttpUtil.request(base + "/up", "POST", Map.of("id", "7"), "{\"a\":1}".getBytes(), Map.of("X-Token", "t2"), null);
        // Without a body, a POST sends the fields as a form body (id=7) with no query string; the
        // options map carries readTimeout.
        HttpUtil.request(base + "/form", "POST", Map.of("id", "7"), null, null, Map.of("readTimeout", 2000));
        assertEquals(List.of("POST /up?id=7 t2 {\"a\":1}", "POST /form null id=7"), seen);
    }

    @Test
    public void anErrorStatusIsStillAResponse() throws Exception {
        // A 404 still returns an HttpResponse with its body, not an exception.
        HttpResponse response = HttpUtil.request(base + "/missing", "GET", null, null, null, null);
        assertEquals(404, response.getStatusCode());
        assertEquals("no", new String(response.getBody()));
    }

    @Test
    public void requestAsyncReportsTheResponseOrTheError() throws Exception {
        int closedPort;
        // Opening and closing a ServerSocket yields a port with nothing listening, so the second
        // request gets its connection refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The list is synchronized because the callbacks run off the test thread; the latch waits
        // for both of them.
        List<Object> outcomes = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(2);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                outcomes.add(httpResponse.getStatusCode());
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                outcomes.add(e);
                done.countDown();
            }
        };
        HttpUtil.requestAsync(base + "/a", "GET", null, null, null, null, callback);
        HttpUtil.requestAsync("http://127.0.0.1:" + closedPort + "/", "GET", null, null, null, null, callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The two outcomes can arrive in either order, so the test checks membership rather than
        // position.
        assertTrue(outcomes.contains(200));
        assertTrue(outcomes.stream().anyMatch(o -> o instanceof java.net.ConnectException));
    }
}
