/*
 * Hands an order that the server has created to the payment plugin.
 */
package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

/**
 * 支付插件：支付服务器已创建的订单
 */
public interface IPay {
    void pay(PayInfo payInfo);
}
