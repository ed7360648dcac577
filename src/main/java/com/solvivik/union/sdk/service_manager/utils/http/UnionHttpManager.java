/*
 * Entry point for server calls. Each post builds a new UnionHttp and starts its thread at once,
 * with no queue, so answers to several requests arrive in the order they finish.
 */
package com.solvivik.union.sdk.service_manager.utils.http;

import java.util.HashMap;
import java.util.Map;

public class UnionHttpManager {
    private static final UnionHttpManager instance = new UnionHttpManager();

    public static UnionHttpManager getInstance() {
        return instance;
    }

    public void post(int apiType, HashMap<String, String> params, Map<String, String> headers,
                     UnionHttp.HttpListener listener) {
        new UnionHttp(apiType, params, headers, listener).startRequest();
    }
}
