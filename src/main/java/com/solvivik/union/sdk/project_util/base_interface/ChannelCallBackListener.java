/*
 * One-method callback that receives a result model of type T.
 */
package com.solvivik.union.sdk.project_util.base_interface;

/**
 * 接收各模块通过CallBackManager上报的结果
 */
public interface ChannelCallBackListener<T> {
    void onCallBack(T model);
}
