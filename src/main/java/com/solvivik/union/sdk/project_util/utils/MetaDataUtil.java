/*
 * Reads the app's manifest meta-data Bundle on every call, falling back to an empty Bundle, and
 * offers keyed lookups over it.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用清单的meta-data，没有时为空Bundle
 */
public class MetaDataUtil {

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the empty Bundle returned instead
            // keeps the get calls below from failing.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.isExceptionInfo(e);
        }
        return new Bundle();
    }

    public static Object getValue(Context context, String key) {
        return getMetaData(context).get(key);
    }

    public static String getString(Context context, String key) {
        Object value = getValue(context, key);
        // A missing key gives "". Other values are turned into text, so an integer meta-data value
        // 5 becomes "5".
        return value == null ? "" : String.valueOf(value);
    }
}
