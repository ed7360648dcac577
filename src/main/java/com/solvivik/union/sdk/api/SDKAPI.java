/*
 * Forwards every game call to the ChannelManager singleton, passing arguments through unchanged
 * and returning the manager's value from the two getters. SDKAPI keeps no state apart from its own
 * eager instance. The manager must already exist, which UnionApplication.attachBaseContext
 * arranges before any activity starts. The on* methods carry the game activity's lifecycle and
 * result events to the manager.
 */
package com.solvivik.union.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

/**
 * SDK对游戏的入口，所有调用交给Application创建的ChannelManager
 */
public class SDKAPI {
    /**
     * Created when the class loads, so getmInstence never returns null and needs no locking.
     */
    private static final SDKAPI mInstence = new SDKAPI();

    public static SDKAPI getmInstence() {
        return mInstence;
    }

    /**
     * Looked up on every call rather than kept in a field, so each call goes to whatever instance
     * ChannelManager holds at that moment.
     */
    private ChannelManager channel() {
        return ChannelManager.getInstance();
    }

    public void init(Activity activity, HashMap<String, Object> params, CallBackListener<String> callBackListener) {
        channel().init(activity, params, callBackListener);
    }

    /**
     * CallBackTask reads the manager's callBackListener field for any result whose per-call
     * listener is null.
     */
    public void setGlobalCallBackLister(CallBackListener<String> callBackListener) {
        channel().setCallBackListener(callBackListener);
    }

    public void login(Activity activity, CallBackListener<String> callBackListener) {
        channel().login(activity, callBackListener);
    }

    public void logout(Activity activity, CallBackListener<String> callBackListener) {
        channel().logout(activity, callBackListener);
    }

    /**
     * Named onPay here but forwards to the manager's pay. The outcome arrives later through a
     * listener as action 3004.
     */
    public void onPay(Activity activity, PayInfo payInfo, CallBackListener<String> callBackListener) {
        channel().pay(activity, payInfo, callBackListener);
    }

    public void submitExtraData(UserExtraData userExtraData, CallBackListener<String> callBackListener) {
        channel().submitExtraData(userExtraData, callBackListener);
    }

    public void realNameRegister(Activity activity) {
        channel().realNameRegister(activity);
    }

    public String getBirthday() {
        return channel().getBirthday();
    }

    public String getApkUrl() {
        return channel().getApkUrl();
    }

    /**
     * From here down the methods relay the game activity's matching callbacks. The manager sees
     * these events through them, so each must be called from the callback of the same name.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        channel().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel().onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel().onResume(activity);
    }

    public void onPause(Activity activity) {
        channel().onPause(activity);
    }

    public void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }
}
