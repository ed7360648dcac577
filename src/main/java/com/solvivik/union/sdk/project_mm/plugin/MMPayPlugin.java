/*
 * Pays by reading payUrl from the JSON in payInfo's pay parameter and opening it as the pay page
 * with request code 200.
 */
package com.solvivik.union.sdk.project_mm.plugin;

import android.app.Activity;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.plugin_interface.IPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK自带的支付插件(类型2和8)：打开服务器所建订单的支付页
 */
public class MMPayPlugin implements IPay {

    public MMPayPlugin(Activity activity) {
    }

    @Override
    public void pay(PayInfo payInfo) {
        try {
            // Because 200 is above 0, the page is started for a result. PayWebHelper also stores
            // the URL and code, so showPayPage() can reopen the page.
            PayWebHelper.showPayPage(new JSONObject(payInfo.getPayParm()).getString("payUrl"), 200);
        } catch (JSONException e) {
            // Malformed JSON or a missing payUrl reports a 3004 failure.
            CallBackManager.getInstance().eventCallBack(3004, 1, null, "支付失败");
        }
    }
}
