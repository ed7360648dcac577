package com.solvivik.union.sdk.project_util.utils;

import java.util.UUID;

/**
 * Marks the start of an SDK session: each init gets a new request id that device info carries.
 */
public class SdkStartup {
    private static String requestId = "";

    public static void start() {
        requestId = UUID.randomUUID().toString();
    }

    public static String getRequestId() {
        return requestId;
    }
}
