/*
 * Reads and writes one private preference file; a missing string reads as "" and a missing flag as
 * false.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK保存的标记和版本号
 */
public class SharePreferenceUtils {
    private static final String FILE = "union_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Only Booleans are stored as booleans. Anything else, numbers included, is stored as its
        // String.valueOf text (3 becomes "3"), so it must be read back with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    /**
     * Same lookup as getString.
     */
    public static String readZipVersion(Context context, String key) {
        return getString(context, key);
    }
}
