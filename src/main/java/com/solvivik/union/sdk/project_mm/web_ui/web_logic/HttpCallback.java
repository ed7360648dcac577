/*
 * Turns a server reply into one JSON object and passes it to the page through interactive.callJs,
 * using the callback function name fixed at construction. The object holds status, msg, data,
 * apiType and extraParam.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;

import org.json.JSONObject;

/**
 * 把服务器对页面请求(300)的应答连同页面的extraParam和apiType回传页面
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
        // A null data becomes an empty object, so "data" always holds an object. extraParam and
        // apiType are echoed back unchanged, which lets the page match the reply to its request.
        interactive.callJs(callbackFunction, JsonBuilder.create().put("status", status).put("msg", msg)
                .put("data", data == null ? new JSONObject() : data).put("apiType", apiType)
                .put("extraParam", extraParam).build());
    }
}
