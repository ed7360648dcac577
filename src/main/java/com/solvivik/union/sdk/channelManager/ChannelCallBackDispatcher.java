/*
 * Routes each ChannelCallBackModel to the single ChannelManager handler chosen by its action code,
 * so a new action needs its own case here. Init results (1000) also update the manager's inited
 * flag before their handler runs.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

/**
 * 按action把结果分发给ChannelManager的处理方法
 */
class ChannelCallBackDispatcher implements ChannelCallBackListener<ChannelCallBackModel<JSONObject>> {

    private final ChannelManager channelManager;

    ChannelCallBackDispatcher(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onCallBack(ChannelCallBackModel<JSONObject> model) {
        switch (model.getAction()) {
            case 1000:
                // Status 0 means success, so inited becomes true only on status 0 and any other
                // status sets it to false. It is set before onInitResult, so that handler already
                // sees the new value.
                channelManager.inited = model.getStatus() == 0;
                channelManager.onInitResult(model);
                break;
            // Three login action codes share one handler.
            case 1101:
            case 1102:
            case 1103:
                channelManager.onLoginResult(model);
                break;
            case 1104:
                channelManager.onLogoutResult(model);
                break;
            case 1105:
                channelManager.onExitResult(model);
                break;
            case 1106:
                channelManager.onSubmitRoleInfoResult(model);
                break;
            case 1108:
                channelManager.onBindPhoneResult(model);
                break;
            case 1116:
                channelManager.onAuthResult(model);
                break;
            case 3002:
                channelManager.onPayListResult(model);
                break;
            case 3003:
                channelManager.onCreateOrderResult(model);
                break;
            case 3004:
                channelManager.onPayResult(model);
                break;
            // Unknown action codes are ignored, and the game gets no callback for them.
            default:
                break;
        }
    }
}
