/*
 * Tests the detection report end to end. Check items recorded through detection() are posted as a
 * URL-encoded form to a local HttpServer, and the server's answer goes to a DetectionCallback.
 * start() points CoreNetClient at that server, sets ComponentChecker.douyinEnabled to false and
 * ConfigManager.AppConfig.debug to true, then builds a new instance by reflection. Each form the
 * server receives is queued in posted, where report() waits for it. states() turns detect_items
 * into a map from type key to label-to-state.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.impl;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.base.component.ComponentChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report goes to a server on 127.0.0.1 that answers with the status and body in answer. */
@RunWith(RobolectricTestRunner.class)
public class LGDetectionImplTest {
    private HttpServer server;
    /**
     * A blocking queue because the handler runs on the server's own thread; poll lets the test
     * wait for the form to arrive.
     */
    private final LinkedBlockingQueue<Map<String, String>> posted = new LinkedBlockingQueue<>();
    /**
     * status and body are volatile because tests change them while the server thread reads them;
     * the defaults answer 200 with a score of 90.
     */
    private volatile int status = 200;
    private volatile String body = "{\"data\":{\"score\":90}}";
    private LGDetectionImpl detection;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/client/tools/behavior/detectionApi", exchange -> {
            Map<String, String> form = new HashMap<>();
            // The key is the text before the first "=", and split with limit 2 keeps any later "="
            // inside the value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                form.put(URLDecoder.decode(pair.split("=")[0], "UTF-8"), URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
            }
            posted.add(form);
            byte[] answer = body.getBytes();
            // The status and length must be sent before the body is written.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // hostOverride sends the report to the local server instead of the real host.
        CoreNetClient.hostOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        ComponentChecker.douyinEnabled = false;
        ConfigManager.AppConfig.debug = true;
        // A fresh instance per test, so check states from earlier tests do not leak into this
        // report.
        detection = fresh();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A new instance, as at the program's start: getInstance keeps one for the whole process. */
    private static LGDetectionImpl fresh() throws Exception {
        Constructor<LGDetectionImpl> constructor = LGDetectionImpl.class.getDeclaredConstructor();
        // setAccessible lets the test call the declared no-argument constructor even if it is not
        // public.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Posts the report and returns the form fields that the server saw. */
    private Map<String, String> report(LGDetectionImpl detection, DetectionCallback<DetectionResult> callback) throws Exception {
        detection.generateDetectionReport(callback);
        // Waits up to 10 seconds; on timeout poll returns null, and the caller's parsing then
        // fails.
        return posted.poll(10, TimeUnit.SECONDS);
    }

    /** The check items' states, by type, in a report's detect_items. */
    private static Map<String, Map<String, String>> states(Map<String, String> form) throws Exception {
        // detect_items is an array of {key, items:[{label, state}]} entries.
        JSONArray items = new JSONArray(form.get("detect_items"));
        // LinkedHashMap keeps the order in which the report lists types and labels.
        Map<String, Map<String, String>> states = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            Map<String, String> byLabel = new LinkedHashMap<>();
            JSONArray checks = items.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < checks.length(); j++) {
                byLabel.put(checks.getJSONObject(j).getString("label"), checks.getJSONObject(j).getString("state"));
            }
            states.put(items.getJSONObject(i).getString("key"), byLabel);
        }
        return states;
    }

    @Test
    public void outsideDebugModeNothingIsRecorded() throws Exception {
        // With debug off nothing is recorded, and detect_items is entirely empty, not even listing
        // the types.
        ConfigManager.AppConfig.debug = false;
        detection.detection(DetectionType.INIT, "初始化穿山甲SDK", DetectionState.PASS);
        assertEquals(Map.of(), states(report(detection, null)));
    }

    @Test
    public void checkItemsAreAddedOnceAndTakeTheirStates() throws Exception {
        detection.detection(DetectionType.INIT, "初始化穿山甲SDK", DetectionState.PASS);
        // Recording the same label twice still leaves a single entry.
        detection.detection(DetectionType.INIT, "初始化穿山甲SDK", DetectionState.PASS);
        detection.detection(DetectionType.AD, "激励视频广告加载，检测未通过", DetectionState.PASS);
        detection.detection(DetectionType.AD, "激励视频广告加载成功回调，检测未通过", DetectionState.PASS);
        detection.detection(DetectionType.AD, "banner", DetectionState.PASS);
        Map<String, Map<String, String>> states = states(report(detection, null));

        // The init type lists two preset labels; only the one passed to detection() turns PASS,
        // and the other stays FAIL.
        assertEquals(Map.of("初始化穿山甲SDK", "PASS", "初始化深度转化SDK", "FAIL"), states.get("init"));
        // The ad type holds five labels in total.
        assertEquals(5, states.get("ad").size());
        assertEquals("PASS", states.get("ad").get("激励视频广告加载成功回调，检测未通过"));
        assertEquals("FAIL", states.get("ad").get("激励视频广告关闭回调，检测未通过"));
        // account is present as a key even though it has no items.
        assertEquals(Map.of(), states.get("account"));

        // The flag is set before fresh() builds the new instance, and the init list of that
        // instance then includes this label.
        ComponentChecker.douyinEnabled = true;
        LGDetectionImpl withDouyin = fresh();
        withDouyin.detection(DetectionType.INIT, "初始化抖音SDK", DetectionState.PASS);
        assertEquals("PASS", states(report(withDouyin, null)).get("init").get("初始化抖音SDK"));
    }

    @Test
    public void reportPostsTheChecksAndHandsOnTheAnswer() throws Exception {
        AppIdManager.secretAppId = "secret-1";
        AppIdManager.appLogScheme = "rangersapplog.abc";
        ConfigManager.AppConfig.appLogSchema = "rangersapplog.abc";
        ConfigManager.AppConfig.appName = "";
        // A registered ad parameter is posted inside ad_rit as {"award_rits":"900"}.
        LGDetectionManager.getDetectionParamsApi().registerParameter(new DetectionParam("聚合激励视频广告位id", "900"));
        CompletableFuture<String> answer = new CompletableFuture<>();
        Map<String, String> form = report(detection, new DetectionCallback<DetectionResult>() {
            public void onSuccess(DetectionResult result) { answer.complete(result.getData()); }
            public void onFail(int code, String message) { answer.complete(code + " " + message); }
        });

        Map<String, Map<String, String>> states = states(form);
        assertEquals("PASS", states.get("app_log").get("url scheme与后台比对，检测未通过"));
        assertEquals("FAIL", states.get("privacy").get("游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过"));
        // onSuccess receives the data object of the answer, here {"score":90}.
        assertEquals("{\"score\":90}", answer.get(10, TimeUnit.SECONDS));
        // init_param carries AppIdManager.secretAppId.
        assertEquals("secret-1", form.get("init_param"));
        assertEquals("{\"award_rits\":\"900\"}", form.get("ad_rit"));
    }

    @Test
    public void anErrorAnswerReachesOnFailWithItsCode() throws Exception {
        // A 500 answer reaches onFail with the HTTP status as its code.
        status = 500;
        CompletableFuture<Integer> failed = new CompletableFuture<>();
        report(detection, new DetectionCallback<DetectionResult>() {
            public void onSuccess(DetectionResult result) { failed.complete(null); }
            public void onFail(int code, String message) { failed.complete(code); }
        });
        assertEquals(Integer.valueOf(500), failed.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aSuccessAnswerWithoutDataReachesOnSuccessWithNoData() throws Exception {
        // A 200 answer of "{}" still reaches onSuccess, with getData returning null.
        body = "{}";
        CompletableFuture<String> answer = new CompletableFuture<>();
        report(detection, new DetectionCallback<DetectionResult>() {
            public void onSuccess(DetectionResult result) { answer.complete(String.valueOf(result.getData())); }
            public void onFail(int code, String message) { answer.complete(code + " " + message); }
        });
        assertEquals("null", answer.get(10, TimeUnit.SECONDS));
    }
}
