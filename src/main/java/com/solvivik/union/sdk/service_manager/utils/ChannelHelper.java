package com.solvivik.union.sdk.service_manager.utils;

import com.solvivik.union.sdk.project_util.utils.MetaDataUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

/**
 * The channel the game was packed for, from the meta-data UNION_CHANNEL_ID ("" when none).
 */
public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }

    public String getChannelId() {
        if (ApplicationCache.getInstance().getmActivity() == null) {
            return "";
        }
        return MetaDataUtil.getString(ApplicationCache.getInstance().getmActivity(), "UNION_CHANNEL_ID");
    }
}
