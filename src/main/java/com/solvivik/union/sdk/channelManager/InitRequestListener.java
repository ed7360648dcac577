/*
 * Handles the server's init reply. On status 0 it builds an InitModel from the data, stores it in
 * ApplicationCache and has the manager post its init runnable. Any other status reports action
 * 1000 failure instead.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;

import org.json.JSONObject;

/**
 * 服务器初始化应答：保存配置并加载插件，失败则回调初始化失败
 */
class InitRequestListener implements UnionHttp.HttpListener {

    private final ChannelManager channelManager;

    InitRequestListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onResult(int status, JSONObject data, String msg) {
        if (status == 0) {
            ApplicationCache.getInstance().setInitModel(new InitModel(data));
            channelManager.postInitRunnable();
        } else {
            // The server's non-zero status and message are passed on unchanged as the init
            // failure.
            CallBackManager.getInstance().eventCallBack(1000, status, null, msg);
        }
    }
}
