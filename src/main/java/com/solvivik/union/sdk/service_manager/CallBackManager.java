/*
 * Holds the one channel listener and wraps every result posted to it in a ChannelCallBackModel.
 * UnionHttp requests that have no listener of their own report through eventCallBack, and so does
 * AccountManager.sendWebResult.
 */
package com.solvivik.union.sdk.service_manager;

import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

/**
 * 把每个结果(action、status(0为成功)、data、msg)交给通道的监听
 */
public class CallBackManager {
    private static final CallBackManager instance = new CallBackManager();
    /**
     * Only one listener is kept, and each call to setChannelCallBackListerner replaces the
     * previous one.
     */
    private ChannelCallBackListener<ChannelCallBackModel<JSONObject>> channelCallBackListener;

    public static CallBackManager getInstance() {
        return instance;
    }

    public void setChannelCallBackListerner(ChannelCallBackListener<ChannelCallBackModel<JSONObject>> listener) {
        channelCallBackListener = listener;
    }

    public void eventCallBack(int action, int status, JSONObject data, String msg) {
        // Results that arrive before a listener is set are dropped, not queued.
        if (channelCallBackListener != null) {
            channelCallBackListener.onCallBack(new ChannelCallBackModel<>(action, status, data, msg));
        }
    }
}
