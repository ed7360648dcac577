/*
 * Dialog button handler that ignores its arguments and calls PayUrlHandler.notifyPaySuccess.
 * AlertBuilder has already dismissed the dialog when this runs.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.AlertBuilder;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.ClickListener;

/**
 * "我已完成支付"：向服务器查询订单
 */
class PayDoneListener implements ClickListener {

    @Override
    public void onClick(AlertBuilder dialog, View which) {
        PayUrlHandler.notifyPaySuccess();
    }
}
