/*
 * Stand-in for the ad SDK (outside code, not rebuilt here): only the types and members the game calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
