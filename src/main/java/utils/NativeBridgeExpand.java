/*
 * Two-way JSON message bridge with the Unity side. onMessage parses {"event", "params"} text and
 * dispatches it through EventManager. sendMessageToJs wraps a name and payload the same way and
 * sends the result to the Unity object and method saved by init, so init must run first.
 */
package utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridgeExpand {

    private static String objName                   ;
    private static String methodName                ;

    public static void init (String _objName, String _methodName){

        objName = _objName;
        methodName = _methodName;
    }

    public static void onMessage (String _message){

        try {
            JSONObject json = new JSONObject(_message);
            // Text without an "event" string fails here, and the whole message is dropped.
            String event = json.getString("event");
            // Receivers get null when params is absent or JSON null.
            if (json.has("params") && !json.isNull("params")) {
                JSONObject params = json.getJSONObject("params");
                EventManager.send(event, params);
            } else
            {
                EventManager.send(event, null);
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static void sendMessageToJs(String _msgName, JSONObject _msgData) {

        JSONObject data = new JSONObject();
        try {
            data.put("event", _msgName);
            // A null payload leaves params out of the message.
            data.put("params", _msgData);
            UnityPlayer.UnitySendMessage(objName, methodName, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void callJSLogs(String message, String type, String tag) {
        JSONObject data = JsonUtils.putMultyKeyValue(null, "message", message, "type", type, "tag", tag);
        sendMessageToJs("CALL_JSLOGS", data);
    }


}
