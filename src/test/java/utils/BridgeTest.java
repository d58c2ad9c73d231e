/*
 * Tests the bridge and EventManager. Incoming JSON messages are split into an event name and
 * params and dispatched to receivers. Outgoing messages are wrapped for the object and method
 * given to NativeBridgeExpand.init and logged under UnityPlayer.TAG, where sent() reads them back.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BridgeTest extends BridgeTestBase {

    @Test
    public void onMessageHandsParamsOrNullAndDropsMalformedMessages() {
        List<Object> got = new ArrayList<>();
        // The receiver is handed the params as a JSONObject.
        EventManager.add("TEST_EVENT", (name, data) -> got.add(data));
        send("TEST_EVENT", "{\"a\":1}");
        // A message without params reaches the receiver with null.
        NativeBridgeExpand.onMessage("{\"event\":\"TEST_EVENT\"}");
        // Malformed JSON and a message without an event both reach no receiver, and nothing is
        // sent back to Unity.
        NativeBridgeExpand.onMessage("{\"event\":");
        NativeBridgeExpand.onMessage("{\"params\":{}}");

        assertEquals(2, got.size());
        assertEquals(1, ((JSONObject) got.get(0)).optInt("a"));
        assertNull(got.get(1));
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
    }

    @Test
    public void sendMessageToJsWrapsEventAndParamsForTheNamedObject() throws Exception {
        NativeBridgeExpand.sendMessageToJs("HELLO", new JSONObject("{\"k\":\"v\"}"));
        String msg = ShadowLog.getLogsForTag(UnityPlayer.TAG).get(0).msg;
        // The log line begins with the object and method names passed to init.
        assertTrue(msg.startsWith("GameRoot.OnNative "));
        assertEquals("v", sent("HELLO").get(0).getString("k"));
    }

    @Test
    public void callJSLogsReportsANullArgumentSeparately() throws Exception {
        // A null type sends an extra JSONERROR message first, then the log itself without a type
        // field.
        NativeBridgeExpand.callJSLogs("m", null, "t");
        List<JSONObject> logs = sent("CALL_JSLOGS");
        assertEquals(2, logs.size());
        assertEquals("putMultyKeyValue wrongParams:type", logs.get(0).getString("message"));
        assertEquals("JSONERROR", logs.get(0).getString("tag"));
        assertEquals("m", logs.get(1).getString("message"));
        assertEquals("t", logs.get(1).getString("tag"));
        assertFalse(logs.get(1).has("type"));
    }

    @Test
    public void eventManagerCallsEachReceiverOnceAndSurvivesSelfRemoval() {
        List<String> calls = new ArrayList<>();
        IMessage twice = (name, data) -> calls.add("twice");
        IMessage[] self = new IMessage[1];
        self[0] = (name, data) -> {
            calls.add("self");
            EventManager.remove("TEST_ONCE", self[0]);
        };
        IMessage last = (name, data) -> calls.add("last");
        // Adding twice again registers it only once.
        EventManager.add("TEST_ONCE", last);
        EventManager.add("TEST_ONCE", twice);
        EventManager.add("TEST_ONCE", twice);
        EventManager.add("TEST_ONCE", self[0]);

        EventManager.send("TEST_ONCE", null);
        EventManager.send("TEST_ONCE", null);

        // Receivers run newest first, so self runs before twice and last. Its removal during the
        // first send skips nothing, and it is gone by the second send.
        assertEquals(List.of("self", "twice", "last", "twice", "last"), calls);
    }
}
