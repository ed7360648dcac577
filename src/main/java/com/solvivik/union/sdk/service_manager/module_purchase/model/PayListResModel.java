/*
 * Parses the pay list answer and throws JSONException both for null and for a missing or
 * non-numeric paySwitch, so callers handle one error path. storePay falls back to "".
 */
package com.solvivik.union.sdk.service_manager.module_purchase.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的支付列表：paySwitch 0在服务器下单，1打开收银台页面
 */
public class PayListResModel {
    private int paySwitch;
    private String storePay;

    public void createModelFromJsonObject(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no pay list");
        }
        paySwitch = json.getInt("paySwitch");
        storePay = json.optString("storePay");
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public String getStorePay() {
        return storePay;
    }
}
