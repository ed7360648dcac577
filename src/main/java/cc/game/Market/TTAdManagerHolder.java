package cc.game.Market;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK's manager, the ad native the activity makes, and the reward video slot id.
 */
public class TTAdManagerHolder {

    public static TTAdNative mTTAdNative;
    public static String codeId = "945812345";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
