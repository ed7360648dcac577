/*
 * Thin wrappers over android.util.Log; the one-argument forms use the fixed tag UnionSdk.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.util.Log;

/**
 * SDK日志，调用方未指定tag时用统一tag
 */
public class LogUtils {
    private static final String TAG = "UnionSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void isExceptionInfo(Exception e) {
        // Logs the exception with its stack trace at error level under the shared tag.
        Log.e(TAG, "exception", e);
    }
}
