/*
 * Loads a properties file from the app's assets into a plain string map, reading it as UTF-8 and
 * trimming each value.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets中的properties文件，文件不存在时为空表
 */
public class AssetsUtil {

    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> config = new HashMap<>();
        // Any IOException, including a missing file, is logged, and the map is returned empty
        // instead of an exception being thrown.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String name : properties.stringPropertyNames()) {
                // Properties already strips leading spaces, and trim removes trailing ones, so
                // "key = 42 " gives "42".
                config.put(name, properties.getProperty(name).trim());
            }
        } catch (IOException e) {
            LogUtils.e("no asset " + fileName);
        }
        return config;
    }
}
