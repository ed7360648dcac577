package com.solvivik.union.sdk.service_manager.module_purchase.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's pay list: paySwitch 0 orders at the server, 1 opens the cashier page.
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
