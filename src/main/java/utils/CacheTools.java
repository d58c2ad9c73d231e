/*
 * Static process-wide key-value cache; a missing key reads as null, and setting an existing key
 * overwrites it.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

public class CacheTools {

    public static Map<String, Object> cacheMap = new HashMap<String, Object>();

    public static Object getItem(String key) {
        return cacheMap.get(key);
    }

    public static void setItem(String key, Object data) {
        cacheMap.put(key, data);
    }
}
