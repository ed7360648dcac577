/*
 * Carries one result to the game as a Runnable. Every field is fixed at construction, and run
 * chooses the listener only when it executes: the per-call listener if there is one, otherwise the
 * manager's callBackListener field.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;

/**
 * 在主线程回调游戏：有本次调用的监听则回调它，否则回调全局监听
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
        // The global listener is read at run time, not at construction, so a listener set in
        // between still gets the result. If both are null the result is dropped with no error.
        CallBackListener<String> listener = callBackListener != null ? callBackListener : channelManager.callBackListener;
        if (listener != null) {
            listener.onCallBack(action, isSuccess, result, code, message);
        }
    }
}
