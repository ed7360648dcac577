/*
 * Logs the outcome of the SDK's own permission request, and takes no other action on either grant
 * or denial.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.channelManager.util.PermissionUtil;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

import java.util.List;

/**
 * SDK自身权限申请的结果，允许与否都继续初始化
 */
class PermissionResultListener implements PermissionUtil.PermissionListener {

    private final ChannelManager channelManager;

    PermissionResultListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied) {
        // Both lists are written through LogUtils.e at error level.
        LogUtils.e("ChannelManager", "permissions granted " + granted + ", denied " + denied);
    }
}
