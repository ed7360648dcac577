/*
 * Reads the channel id through MetaDataUtil, using the activity held in ApplicationCache as the
 * context.
 */
package com.solvivik.union.sdk.service_manager.utils;

import com.solvivik.union.sdk.project_util.utils.MetaDataUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

/**
 * 游戏打包的渠道，取自meta-data UNION_CHANNEL_ID(没有时为"")
 */
public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }

    public String getChannelId() {
        // Without an activity in ApplicationCache there is no context for the lookup, so "" is
        // returned.
        if (ApplicationCache.getInstance().getmActivity() == null) {
            return "";
        }
        return MetaDataUtil.getString(ApplicationCache.getInstance().getmActivity(), "UNION_CHANNEL_ID");
    }
}
