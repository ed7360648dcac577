/*
 * Stand-in for the ad SDK (outside code, not rebuilt here): only the types and members the game calls.
 */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Answers at once: an ad whose media extra holds a fresh request id, then the cached notice;
     * an empty code id gets an error instead.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(40006, "code id is empty");
            return;
        }
        Map<String, Object> mediaExtra = new HashMap<>();
        mediaExtra.put("request_id", UUID.randomUUID().toString());
        mediaExtra.put("media_extra", adSlot.mediaExtra);
        mediaExtra.put("user_id", adSlot.userId);
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot, mediaExtra));
        listener.onRewardVideoCached();
    }
}
