/*
 * Shows deniedTip as a toast whenever a permission result contains any denial and the manager has
 * an activity.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.channelManager.util.PermissionUtil;
import com.solvivik.union.sdk.project_util.utils.ui_util.UiToast;

import java.util.List;

/**
 * 权限被拒绝时提示玩家
 */
class GlobalPermissionListener implements PermissionUtil.PermissionListener {

    static final String deniedTip = "部分权限未开启，相关功能可能无法使用";
    private final ChannelManager channelManager;

    GlobalPermissionListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied) {
        // A result with nothing denied, or with no activity to show a toast on, passes silently.
        if (!denied.isEmpty() && channelManager.activity != null) {
            UiToast.show(channelManager.activity, deniedTip);
        }
    }
}
