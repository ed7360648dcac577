package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

/**
 * A pay plugin: pays an order the server has created.
 */
public interface IPay {
    void pay(PayInfo payInfo);
}
