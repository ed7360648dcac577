/*
 * Single result callback carrying a request code, a success flag, a typed payload, and an error
 * code with its text.
 */
package com.solvivik.union.sdk.project_util.base_interface;

/**
 * SDK回调游戏。requestCode：1初始化，2登录，3支付，4注销，5退出，6绑定手机，7实名，8角色上报
 */
public interface CallBackListener<T> {
    void onCallBack(int requestCode, boolean success, T info, int errorCode, String error);
}
