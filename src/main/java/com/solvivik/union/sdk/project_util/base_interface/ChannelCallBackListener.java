package com.solvivik.union.sdk.project_util.base_interface;

/**
 * Receives every action result the SDK's managers report through CallBackManager.
 */
public interface ChannelCallBackListener<T> {
    void onCallBack(T model);
}
