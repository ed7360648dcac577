/*
 * Stand-in for the ad SDK (outside code, not rebuilt here): only the types and members the game calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
