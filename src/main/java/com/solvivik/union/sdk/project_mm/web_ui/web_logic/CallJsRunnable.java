/*
 * Calls a page function by loading a javascript: URL into the interactive's WebView.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import org.json.JSONObject;

/**
 * 回调页面：在WebView中执行javascript:functionName(json)
 */
class CallJsRunnable implements Runnable {
    private final MMJSInteractive interactive;
    private final JSONObject json;
    private final String functionName;

    CallJsRunnable(MMJSInteractive interactive, JSONObject json, String functionName) {
        this.interactive = interactive;
        this.json = json;
        this.functionName = functionName;
    }

    @Override
    public void run() {
        // The JSON object's text is spliced in as the single argument: function cb with {"a":1}
        // gives javascript:cb({"a":1}). WebView requires this call on its UI thread.
        interactive.mWebView.loadUrl("javascript:" + functionName + "(" + json + ")");
    }
}
