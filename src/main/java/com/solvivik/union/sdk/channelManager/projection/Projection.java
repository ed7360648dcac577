/*
 * Base class for a channel adapter. Its eleven abstract methods cover init, account, exit,
 * payment, user centre, capability queries, the channel id and activity creation, and every
 * channel must supply them. Optional features and the other activity hooks have empty bodies, so a
 * subclass overrides only what its channel offers, and an unsupported call simply does nothing.
 */
package com.solvivik.union.sdk.channelManager.projection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

/**
 * 渠道实现的SDK接口，渠道扩展的钩子在此为空实现
 */
public abstract class Projection {

    public abstract void init(Activity activity, HashMap<String, Object> params, CallBackListener<String> callBackListener);

    public abstract void login(Activity activity, CallBackListener<String> callBackListener);

    public abstract void logout(Activity activity, CallBackListener<String> callBackListener);

    public abstract void switchAccount(Activity activity, CallBackListener<String> callBackListener);

    public abstract void exit(Activity activity, CallBackListener<String> callBackListener);

    public abstract void pay(Activity activity, PayInfo payInfo, CallBackListener<String> callBackListener);

    public abstract void submitExtraData(UserExtraData userExtraData, CallBackListener<String> callBackListener);

    public abstract void showUserCenter(Activity activity);

    /**
     * Answers whether the channel offers the feature given by the int code.
     */
    public abstract boolean isSupport(int function);

    public abstract String getChannelId();

    /**
     * onCreate is abstract while the lifecycle hooks below have empty defaults, so every channel
     * must handle activity creation.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Each method from here on has an empty body. A channel without the feature can leave it as
     * is, and the call returns without effect.
     */
    public void realNameRegister(Activity activity) {
    }

    public void showService(Activity activity) {
    }

    public void showFloatView(Activity activity) {
    }

    public void dismissFloatView(Activity activity) {
    }

    /**
     * Activity event hooks start here. Each takes the same arguments as the matching Activity
     * callback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * Takes no Activity, matching SDKAPI.onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
