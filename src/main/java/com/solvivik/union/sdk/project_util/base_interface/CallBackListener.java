package com.solvivik.union.sdk.project_util.base_interface;

/**
 * The SDK's answer to the game. requestCode: 1 init, 2 login, 3 pay, 4 logout, 5 exit, 6 bind
 * phone, 7 real-name, 8 role submit.
 */
public interface CallBackListener<T> {
    void onCallBack(int requestCode, boolean success, T info, int errorCode, String error);
}
