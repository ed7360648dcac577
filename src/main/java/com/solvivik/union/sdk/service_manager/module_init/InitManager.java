/*
 * Sends the init request with a caller-supplied listener, so the answer to 1001 goes to that
 * listener on the main thread and not to CallBackManager.
 */
package com.solvivik.union.sdk.service_manager.module_init;

import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;

public class InitManager {
    private static final InitManager instance = new InitManager();

    public static InitManager getInstance() {
        return instance;
    }

    /**
     * 向服务器请求游戏配置(apiType 1001)
     */
    public void requestInit(UnionHttp.HttpListener listener) {
        UnionHttpManager.getInstance().post(1001, new HashMap<String, String>(), null, listener);
    }
}
