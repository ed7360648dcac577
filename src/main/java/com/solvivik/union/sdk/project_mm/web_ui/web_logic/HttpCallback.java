package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;

import org.json.JSONObject;

/**
 * Hands the server's answer to a page's request (300) back to the page, with the page's
 * extraParam and apiType.
 */
class HttpCallback implements UnionHttp.HttpListener {
    private final MMJSInteractive interactive;
    private final String extraParam;
    private final int apiType;
    private final String callbackFunction;

    HttpCallback(MMJSInteractive interactive, String extraParam, int apiType, String callbackFunction) {
        this.interactive = interactive;
        this.extraParam = extraParam;
        this.apiType = apiType;
        this.callbackFunction = callbackFunction;
    }

    @Override
    public void onResult(int status, JSONObject data, String msg) {
        interactive.CallJS(callbackFunction, JsonBuilder.create().put("status", status).put("msg", msg)
                .put("data", data == null ? new JSONObject() : data).put("apiType", apiType)
                .put("extraParam", extraParam).build());
    }
}
