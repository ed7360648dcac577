/*
 * Process-wide singleton holding SDK session state: configuration, the game Activity, the init and
 * user models, the current order and real-name verification flags. The login and init flags are
 * static rather than instance fields, yet clear resets them too. The pay URL lookup prefers a
 * value set explicitly and otherwise parses payUrl from the order's payParm JSON. Logout keeps the
 * old token for later use, and clear wipes session data while keeping app-level settings.
 */
package com.solvivik.union.sdk.service_manager;

import android.app.Activity;
import android.os.Bundle;

import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次游戏会话中SDK的状态。有两个名字的值(游戏Activity、支付信息)是同一字段
 */
public class ApplicationCache {
    public static boolean isLogined;
    public static boolean isInited;
    private static final ApplicationCache instance = new ApplicationCache();

    /**
     * Callbacks keyed by string. The map is returned live, so callers add and remove entries
     * directly; clear empties it.
     */
    private final HashMap<String, CallBackListener<String>> callBackListenerMap = new HashMap<>();
    private ChannelConfig channelConfig;
    private Activity activity;
    private Bundle metaData;
    private String appID;
    private String wxAppId;
    private String qqAppid;
    private String zipVersion;
    private boolean portrait;
    private boolean sandBoxEnv;
    private InitModel initModel;
    private UserModel userModel;
    private UserExtraData userExtraData;
    private PayInfo payInfo;
    /**
     * Starts as "" and returns to "" only through clear.
     */
    private String backupUserToken = "";
    private String lastLoadUrl = "";
    private String payUrl;
    private boolean payAuth;
    private boolean authSuccess;
    private int authType;

    public static ApplicationCache getInstance() {
        return instance;
    }

    public HashMap<String, CallBackListener<String>> getCallBackListenerMap() {
        return callBackListenerMap;
    }

    public ChannelConfig getmChannelConfig() {
        return channelConfig;
    }

    public void setmChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }

    public String getSDKVersion() {
        // Returns "" before the config is set. Afterwards it returns null if the config lacks the
        // key.
        return channelConfig == null ? "" : channelConfig.getString("Union_SDK_VERSION");
    }

    public Activity getmActivity() {
        return activity;
    }

    /**
     * Paired with getmActivity; both use the same field.
     */
    public void setGameActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setWXAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setQQAppid(String qqAppid) {
        this.qqAppid = qqAppid;
    }

    public void setZipVersion(String zipVersion) {
        this.zipVersion = zipVersion;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setSandBoxEnv(boolean sandBoxEnv) {
        this.sandBoxEnv = sandBoxEnv;
    }

    public InitModel getInitModel() {
        return initModel;
    }

    public void setInitModel(InitModel initModel) {
        this.initModel = initModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public String getUserId() {
        // Returns "" when no user model is set.
        return userModel == null ? "" : userModel.getUserId();
    }

    public void setUserExtraData(UserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }

    public PayInfo getGamePayInfo() {
        return payInfo;
    }

    /**
     * Returns the same order as getGamePayInfo.
     */
    public PayInfo getStatsPayInfo() {
        return payInfo;
    }

    public void setGamePayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 注销用户的token，页面仍可提供该账号
     */
    public String getBackupUserToken() {
        return backupUserToken;
    }

    public String getLastLoadUrl() {
        return lastLoadUrl;
    }

    public void setLastLoadUrl(String lastLoadUrl) {
        this.lastLoadUrl = lastLoadUrl;
    }

    /**
     * 当前订单的支付页：页面设置的优先，否则取payParm中的payUrl
     */
    public String getPayUrl() {
        // An explicit payUrl wins, even "", and only null falls back to parsing. A payParm of
        // {"payUrl":"x"} gives "x", one without that key gives "" from optString, and invalid JSON
        // gives null.
        if (payUrl == null && payInfo != null && payInfo.getPayParm() != null) {
            return parsePayUrl(payInfo.getPayParm());
        }
        return payUrl;
    }

    private static String parsePayUrl(String payParm) {
        try {
            return new JSONObject(payParm).optString("payUrl");
        } catch (JSONException e) {
            // An unparseable payParm yields null, the same as having no pay URL.
            return null;
        }
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public boolean isPayAuth() {
        return payAuth;
    }

    public void setPayAuth(boolean payAuth) {
        this.payAuth = payAuth;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    /**
     * 实名验证的来由：1登录，2支付，0无
     */
    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * 注销用户，保留token供页面使用
     */
    public void clearUserInfo() {
        if (userModel != null) {
            // The token is saved before the model is dropped, so getBackupUserToken still returns
            // it. With no user set, the previous backup stays.
            backupUserToken = userModel.getToken();
        }
        userModel = null;
        isLogined = false;
    }

    /**
     * 清除会话，开发者配置属于应用，保留
     */
    public void clear() {
        // Not reset here: channelConfig, metaData, appID, wxAppId, qqAppid, zipVersion, portrait
        // and sandBoxEnv.
        isLogined = false;
        isInited = false;
        callBackListenerMap.clear();
        activity = null;
        initModel = null;
        userModel = null;
        userExtraData = null;
        payInfo = null;
        backupUserToken = "";
        lastLoadUrl = "";
        payUrl = null;
        payAuth = false;
        authSuccess = false;
        authType = 0;
    }
}
