/*
 * Two-outcome notification for a payment result; neither method carries details.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

/**
 * 支付应用返回后通知SDK，由支付页设置
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayFailed();
}
