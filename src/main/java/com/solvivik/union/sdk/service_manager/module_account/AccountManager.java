/*
 * Builds the form fields for each account request and posts them through UnionHttpManager with no
 * headers and no listener. Every answer therefore comes back through CallBackManager with the
 * apiType as its action. Callers learn the outcome only from the channel listener, by matching
 * actions 1101 to 1108, never from a return value.
 */
package com.solvivik.union.sdk.service_manager.module_account;

import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 联运服务器的账号请求，应答按apiType回调：1101快速注册，1102 token登录，1103账号登录，1107是否绑定手机，1108绑定手机
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public void quickRegister() {
        // Quick register sends no fields of its own, but UnionHttp still adds appId, sdkId and
        // sdkVersion.
        UnionHttpManager.getInstance().post(1101, new HashMap<String, String>(), null, null);
    }

    public void tokenLogin(String userName, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("token", token);
        UnionHttpManager.getInstance().post(1102, params, null, null);
    }

    public void userLogin(String userName, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        UnionHttpManager.getInstance().post(1103, params, null, null);
    }

    public void isBindPhone(String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        UnionHttpManager.getInstance().post(1107, params, null, null);
    }

    public void bindPhone(String userId, String phone, String code) {
        HashMap<String, String> params = new HashMap<>();
        // Binding is keyed by userId, while isBindPhone above is keyed by userName.
        params.put("userId", userId);
        params.put("phone", phone);
        params.put("code", code);
        UnionHttpManager.getInstance().post(1108, params, null, null);
    }

    /**
     * 页面自己得到的结果，当作服务器应答回调
     */
    public void sendWebResult(int action, int status, JSONObject data, String msg) {
        // Goes straight to the listener on the calling thread, without the switch to the main
        // thread that UnionHttp makes.
        CallBackManager.getInstance().eventCallBack(action, status, data, msg);
    }
}
