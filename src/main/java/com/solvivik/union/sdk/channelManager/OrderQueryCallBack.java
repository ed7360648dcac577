/*
 * Turns the order-query reply into a 3004 pay result for ChannelManager.onPayResult.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import org.json.JSONObject;

/**
 * 订单查询结果(3004)：orderStatus≥2为已支付
 */
public class OrderQueryCallBack implements UnionHttp.HttpListener {

    private final ChannelManager channelManager;

    public OrderQueryCallBack(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onResult(int status, JSONObject data, String msg) {
        // Paid only when status is 0, data is present and orderStatus is 2 or more. A missing
        // orderStatus reads as 0 and counts as unpaid. For example, orderStatus 1 gives status 1
        // with the message 支付失败.
        boolean paid = status == 0 && data != null && data.optInt("orderStatus") >= 2;
        channelManager.onPayResult(new ChannelCallBackModel<>(3004, paid ? 0 : 1, data, paid ? msg : "支付失败"));
    }
}
