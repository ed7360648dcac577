/*
 * Stand-in for the ad SDK (outside code, not rebuilt here): only the types and members the game calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
