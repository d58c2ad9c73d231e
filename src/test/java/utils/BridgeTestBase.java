package utils;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads back what the bridge gave UnityPlayer.UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeBridgeExpand.init("GameRoot", "OnNative");
        ShadowLog.clear();
    }

    protected static void send(String event, String params) {
        NativeBridgeExpand.onMessage("{\"event\":\"" + event + "\",\"params\":" + params + "}");
    }

    /** The params of each message sent to the scripts under that event name, oldest first. */
    protected static List<JSONObject> sent(String event) throws Exception {
        List<JSONObject> params = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            JSONObject envelope = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
            if (envelope.getString("event").equals(event)) {
                params.add(envelope.optJSONObject("params"));
            }
        }
        return params;
    }
}
