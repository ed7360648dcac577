package com.solvivik.union.sdk.service_manager.plugin_interface;

import org.json.JSONObject;

/**
 * A statistics plugin (type 10); none ships, so the SDK runs without one.
 */
public interface IStatistics {
    void userReg(JSONObject user);

    void userLogin(JSONObject user);

    void startPay(JSONObject payInfo);

    void paySuccess(JSONObject order);

    void reportRole(int dataType, JSONObject role);

    void openApp(JSONObject extra);

    void onResume();

    void onPause();
}
