package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import org.json.JSONObject;

/**
 * Answers the page: runs javascript:functionName(json) in its WebView.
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
        interactive.mWebView.loadUrl("javascript:" + functionName + "(" + json + ")");
    }
}
