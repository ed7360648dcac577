/*
 * Posts an order query (action 3004) with the given params. When the reply shows the order as
 * paid, the reply data goes to the statistics plugin's paySuccess.
 */
package com.solvivik.union.sdk.project_mm.utils;

import com.solvivik.union.sdk.service_manager.plugin_interface.IStatistics;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 服务器确认订单已支付后上报统计
 */
public class MMReportTask implements UnionHttp.HttpListener {
    private final HashMap<String, String> params;
    private final IStatistics statistics;

    public MMReportTask(HashMap<String, String> params, IStatistics statistics) {
        this.params = params;
        this.statistics = statistics;
    }

    public void report() {
        UnionHttpManager.getInstance().post(3004, params, null, this);
    }

    @Override
    public void onResult(int status, JSONObject data, String msg) {
        // Uses the same paid rule as OrderQueryCallBack: status 0, data present and orderStatus of
        // 2 or more. Unpaid or failed replies report nothing.
        if (status == 0 && data != null && data.optInt("orderStatus") >= 2) {
            statistics.paySuccess(data);
        }
    }
}
