/*
 * Reads the init answer once in the constructor and exposes it read-only. There are no setters, so
 * a new answer needs a new InitModel.
 */
package com.solvivik.union.sdk.service_manager.module_init.model;

import org.json.JSONObject;

/**
 * 服务器的初始化应答
 */
public class InitModel {
    private boolean switchLogin;
    private String lastVer = "";
    private String hotUrl = "";
    private String apkUrl = "";
    private boolean loginAuth;
    private int isFastLogin;
    private String kfQQ = "";
    private String kfUrl = "";

    public InitModel(JSONObject json) {
        // With null the flags stay false, isFastLogin stays 0 and every String stays "".
        if (json == null) {
            return;
        }
        // Missing keys give the same defaults, because optBoolean, optString and optInt without a
        // fallback return false, "" and 0. The JSON key isSwitchLogin feeds the field switchLogin.
        switchLogin = json.optBoolean("isSwitchLogin");
        lastVer = json.optString("lastVer");
        hotUrl = json.optString("hotUrl");
        apkUrl = json.optString("apkUrl");
        loginAuth = json.optBoolean("loginAuth");
        isFastLogin = json.optInt("isFastLogin");
        kfQQ = json.optString("kfQQ");
        kfUrl = json.optString("kfUrl");
    }

    public boolean isSwitchLogin() {
        return switchLogin;
    }

    public String getLastVer() {
        return lastVer;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isLoginAuth() {
        return loginAuth;
    }

    public int getIsFastLogin() {
        return isFastLogin;
    }

    public String getKfQQ() {
        return kfQQ;
    }

    public String getKfUrl() {
        return kfUrl;
    }
}
