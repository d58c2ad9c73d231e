package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The check items of one detection type, each with its state; an added item has not passed.
 */
public class DetectionItem {
    private final String key;
    private final String value;
    private final Map<String, LGDetectionConstant.DetectionState> checkItems = new LinkedHashMap<>();
    /** True once a check item has been added. */
    public boolean itemsAdded;

    public DetectionItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void addCheckItem(String label) {
        checkItems.put(label, LGDetectionConstant.DetectionState.FAIL);
        itemsAdded = true;
    }

    /** Sets the state of the check item with that label; other labels are ignored. */
    public void updateState(String label, LGDetectionConstant.DetectionState state) {
        if (checkItems.containsKey(label)) {
            checkItems.put(label, state);
        }
    }

    /** {"key", "value", "items": [{"label", "state"}]}, the items in the order they were added. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (Map.Entry<String, LGDetectionConstant.DetectionState> item : checkItems.entrySet()) {
                items.put(new JSONObject().put("label", item.getKey()).put("state", item.getValue().name()));
            }
            json.put("key", key).put("value", value).put("items", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
