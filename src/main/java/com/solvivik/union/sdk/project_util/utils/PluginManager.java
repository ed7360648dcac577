package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the plugins that assets/union_plugin.properties lists (type = class, each class built
 * with the game activity). A type not listed has no plugin.
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final Map<Integer, Object> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        plugins.clear();
        Map<String, String> config = AssetsUtil.getAssetPropConfig(activity, "union_plugin.properties");
        for (Map.Entry<String, String> entry : config.entrySet()) {
            try {
                Object plugin = Class.forName(entry.getValue()).getConstructor(Activity.class).newInstance(activity);
                plugins.put(Integer.parseInt(entry.getKey()), plugin);
            } catch (ReflectiveOperationException | NumberFormatException e) {
                LogUtils.e("PluginManager", "plugin " + entry + " not loaded: " + e);
            }
        }
    }

    public Object getPlugin(int type) {
        return plugins.get(type);
    }
}
