package util;

import ads.viewability.ViewRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the fields of a view state.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static void putAdId(JSONObject state, String adId) {
        put(state, "adId", adId);
    }

    public static void putFailureReason(JSONObject state, String reason) {
        put(state, "failureReason", reason);
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        JSONArray children = parent.optJSONArray("childViews");
        if (children == null) {
            children = new JSONArray();
            put(parent, "childViews", children);
        }
        children.put(child);
    }

    /** Gives a state without children an empty child list, so that every state has one. */
    public static void finish(JSONObject state) {
        if (state.optJSONArray("childViews") == null) {
            put(state, "childViews", new JSONArray());
        }
    }

    /** Marks the view as an obstruction of the ads in the record. */
    public static void putViewRecord(JSONObject state, ViewRegistry.ViewRecord record) {
        put(state, "obstructionFor", new JSONArray(record.getAdIds()));
    }

    private static void put(JSONObject state, String key, Object value) {
        try {
            state.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
