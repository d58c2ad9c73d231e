/*
 * Helpers around org.json that never throw JSONException: on failure they print the stack trace
 * and return null, or the object as filled so far.
 */
package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject putMultyKeyValue (JSONObject _data , Object... _keyValues){

        if (_data == null){
            _data = new JSONObject();
        }

        try {
            // Arguments alternate key, value; a trailing key with no value is dropped, e.g. ("a",
            // 1, "b") puts only a.
            for (int i = 0; i < _keyValues.length - 1; i += 2) {
                String key = (String) _keyValues[i];
                Object value = _keyValues[i + 1];
                // A null value is logged to the Unity side and its key is skipped.
                if (value != null) {
                    // Matching is on the exact class: only Integer, String, Boolean, JSONObject,
                    // JSONArray and Float values are put, and others such as Double or Long are
                    // passed over without a log.
                    Class type = value.getClass();
                    if (type.equals(Integer.class)) {
                        _data.put(key, value);
                    } else if (type.equals(String.class)) {
                        _data.put(key, value);
                    }  else if (type.equals(Boolean.class)) {
                        _data.put(key, value);
                    } else if (type.equals(JSONObject.class)) {
                        _data.put(key, value);
                    } else if (type.equals(JSONArray.class)) {
                        _data.put(key, value);
                    } else if (type.equals(Float.class)) {
                        _data.put(key, value);
                    }
                } else {
                    NativeBridgeExpand.callJSLogs("putMultyKeyValue wrongParams:" + key, "error", "JSONERROR");
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return _data;
    }


    public static Object getJsonValue(JSONObject _json , String _key){
        Object ret = null;
        try {
            // A missing key throws inside get, so the result is null.
            ret = _json.get(_key);
        } catch (JSONException e){
            e.printStackTrace();
        }

        return ret;
    }

    public static JSONObject parse (String data){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
