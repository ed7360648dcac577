/*
 * Read-only typed view over a string map of developer settings.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

import java.util.Map;

/**
 * 开发者配置(developer_config.properties)：Union_APPID、Union_SDK_ID、Union_SDK_VERSION、Union_URL
 */
public class ChannelConfig {
    private final Map<String, String> configMap;

    public ChannelConfig(Context context, Map<String, String> configMap) {
        this.configMap = configMap;
    }

    public boolean contains(String key) {
        return configMap.containsKey(key);
    }

    public int getInt(String key) {
        // Throws NumberFormatException when the key is absent (the value is null) or the text is
        // not an integer, such as "12a".
        return Integer.parseInt(configMap.get(key));
    }

    public String getString(String key) {
        return configMap.get(key);
    }
}
