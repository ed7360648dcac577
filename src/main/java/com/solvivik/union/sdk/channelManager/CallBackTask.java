package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;

/**
 * Answers the game on the main thread: to the listener of the call, else to the global one.
 */
class CallBackTask implements Runnable {

    private final ChannelManager channelManager;
    private final int action;
    private final CallBackListener<String> callBackListener;
    private final boolean isSuccess;
    private final String result;
    private final int code;
    private final String message;

    CallBackTask(ChannelManager channelManager, int action, CallBackListener<String> callBackListener,
                 boolean isSuccess, String result, int code, String message) {
        this.channelManager = channelManager;
        this.action = action;
        this.callBackListener = callBackListener;
        this.isSuccess = isSuccess;
        this.result = result;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        CallBackListener<String> listener = callBackListener != null ? callBackListener : channelManager.callBackListener;
        if (listener != null) {
            listener.onCallBack(action, isSuccess, result, code, message);
        }
    }
}
