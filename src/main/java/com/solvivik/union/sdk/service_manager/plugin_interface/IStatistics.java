/*
 * Event hooks for the statistics plugin: registration, login, pay start and success, role reports
 * with their dataType, app open, and resume and pause.
 */
package com.solvivik.union.sdk.service_manager.plugin_interface;

import org.json.JSONObject;

/**
 * 统计插件(类型10)，未提供，SDK没有它也能运行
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
