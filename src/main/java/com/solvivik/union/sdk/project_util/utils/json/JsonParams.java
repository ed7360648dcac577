/*
 * Wraps a JSONObject in getters that return defaults instead of throwing when a key is missing or
 * has the wrong type. It also converts any object into JSON by calling its public getters
 * reflectively. Nested objects are reached through getParams, which wraps them the same way.
 */
package com.solvivik.union.sdk.project_util.utils.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宽松读取页面的json：缺少的值为""、0、false或null
 */
public class JsonParams {
    private final JSONObject jsonObject;

    JsonParams(JSONObject jsonObject) {
        // A null source becomes an empty object, so the getters never act on null.
        this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public String getString(String key) {
        return jsonObject.optString(key);
    }

    public int getInt(String key) {
        return jsonObject.optInt(key);
    }

    public boolean getBoolean(String key) {
        return jsonObject.optBoolean(key);
    }

    public JSONObject getJSONObject(String key) {
        // The object and array getters still return null when the key is missing or holds another
        // type.
        return jsonObject.optJSONObject(key);
    }

    public JSONArray getJSONArray(String key) {
        return jsonObject.optJSONArray(key);
    }

    public JsonParams getParams(String key) {
        // A missing nested object gives an empty JsonParams, so chained reads never meet null.
        return new JsonParams(jsonObject.optJSONObject(key));
    }

    public Object getValue(String key) {
        return jsonObject.opt(key);
    }

    public JSONObject toJSONObject() {
        return jsonObject;
    }

    /**
     * 对象的每个public getter为一个key：getBillNo()对应"billNo"
     */
    public static JSONObject toJson(Object object) throws JSONException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        JSONObject json = new JSONObject();
        for (Method method : object.getClass().getMethods()) {
            String name = method.getName();
            // Only public, non-static, no-argument getters count, inherited ones included.
            // Object's getClass is excluded by the declaring-class check, and is-prefixed booleans
            // are not read.
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                // The first letter after "get" is lowercased, so getBillNo gives "billNo" and getX
                // gives "x".
                String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                // A getter that throws surfaces as an InvocationTargetException from this method.
                json.put(key, method.invoke(object));
            }
        }
        return json;
    }
}
