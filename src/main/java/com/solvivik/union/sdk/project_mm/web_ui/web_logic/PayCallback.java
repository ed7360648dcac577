package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

/**
 * How a pay app's return reaches the SDK; the pay page sets it.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayFailed();
}
