package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.channelManager.util.PermissionUtil;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

import java.util.List;

/**
 * The answer to the SDK's own permission request; init goes on either way.
 */
class PermissionResultListener implements PermissionUtil.PermissionListener {

    private final ChannelManager channelManager;

    PermissionResultListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied) {
        LogUtils.e("ChannelManager", "permissions granted " + granted + ", denied " + denied);
    }
}
