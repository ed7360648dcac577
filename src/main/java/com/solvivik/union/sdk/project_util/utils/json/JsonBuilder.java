/*
 * Fluent wrapper that fills one JSONObject, plus a factory for the lenient JsonParams reader.
 */
package com.solvivik.union.sdk.project_util.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject jsonObject = new JSONObject();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public static JsonParams wrap(JSONObject jsonObject) {
        return new JsonParams(jsonObject);
    }

    public JsonBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as one for a null key or a non-finite double, is rethrown
            // unchecked with the key as its message, so chained calls need no try.
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    public JSONObject build() {
        // Returns the live object, so later put calls still change it.
        return jsonObject;
    }
}
