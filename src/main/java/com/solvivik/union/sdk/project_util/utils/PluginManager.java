/*
 * Singleton registry that builds plugin objects by reflection from a type-to-class-name properties
 * asset, keyed by integer type. init must run before getPlugin returns anything, and each init
 * rebuilds the whole set for the given Activity.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按assets/union_plugin.properties(类型=类名)创建插件，以游戏Activity构造；未列出的类型没有插件
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final Map<Integer, Object> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // Clearing first makes each init replace the earlier set, dropping plugins built for a
        // previous Activity.
        plugins.clear();
        Map<String, String> config = AssetsUtil.getAssetPropConfig(activity, "union_plugin.properties");
        for (Map.Entry<String, String> entry : config.entrySet()) {
            try {
                // Each listed class needs a public constructor taking one Activity. A bad class
                // name, a missing constructor or a constructor that throws is logged and skipped,
                // as is a non-numeric key such as "pay".
                Object plugin = Class.forName(entry.getValue()).getConstructor(Activity.class).newInstance(activity);
                plugins.put(Integer.parseInt(entry.getKey()), plugin);
            } catch (ReflectiveOperationException | NumberFormatException e) {
                LogUtils.e("PluginManager", "plugin " + entry + " not loaded: " + e);
            }
        }
    }

    /**
     * Returns null for any type with no loaded plugin.
     */
    public Object getPlugin(int type) {
        return plugins.get(type);
    }
}
