/*
 * Holds a process-wide request id: "" until start() runs, then a fresh random UUID string on each
 * start.
 */
package com.solvivik.union.sdk.project_util.utils;

import java.util.UUID;

/**
 * SDK会话开始：每次初始化生成新的请求id，随设备信息发送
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
