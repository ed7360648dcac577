/*
 * Turns a purchase into form fields and posts them with no listener. The pay list (3002) and the
 * created order (3003) therefore come back to the channel listener through CallBackManager under
 * those actions. Both requests take the user id from ApplicationCache at the moment they are
 * called.
 */
package com.solvivik.union.sdk.service_manager.module_purchase;

import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;

/**
 * 联运服务器的支付请求：3002按金额取支付列表，3003创建订单
 */
public class PurchaseManager {
    private static final PurchaseManager instance = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return instance;
    }

    public void requestPayList(String money) {
        HashMap<String, String> params = new HashMap<>();
        // money is passed as the caller's string, without parsing or checking.
        params.put("money", money);
        params.put("userId", ApplicationCache.getInstance().getUserId());
        UnionHttpManager.getInstance().post(3002, params, null, null);
    }

    public void pay(PayInfo payInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ApplicationCache.getInstance().getUserId());
        params.put("token", ApplicationCache.getInstance().getUserModel().getToken());
        // Ten PayInfo fields are sent; roleLevel, serverName, buyNum, ratio, unionOrderNo and
        // payParm are not. A field left null is sent as an empty value, because UnionHttp encodes
        // null as "".
        params.put("billNo", payInfo.getBillNo());
        params.put("money", payInfo.getMoney());
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("productDesc", payInfo.getProductDesc());
        params.put("roleId", payInfo.getRoleId());
        params.put("roleName", payInfo.getRoleName());
        params.put("serverId", payInfo.getServerId());
        params.put("extraInfo", payInfo.getExtraInfo());
        params.put("payFlag", payInfo.getPayFlag());
        UnionHttpManager.getInstance().post(3003, params, null, null);
    }
}
