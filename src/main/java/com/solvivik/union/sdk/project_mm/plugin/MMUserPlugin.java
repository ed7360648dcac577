/*
 * Account plugin built on the SDK's web pages. Login, user centre and service each open an MMSdk
 * page by name, while logout and exit report their results directly. Role data is posted to the
 * server as flat string parameters together with the cached user id.
 */
package com.solvivik.union.sdk.project_mm.plugin;

import android.app.Activity;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.plugin_interface.IUser;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK自带的用户插件(类型1和7)：登录、用户中心和客服都是网页
 */
public class MMUserPlugin implements IUser {
    private final Activity activity;

    public MMUserPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        MMSdk.getInstance(activity).showCommonPage(activity, "login");
    }

    @Override
    public void logout() {
        MMSdk.getInstance(activity).logout(activity);
    }

    @Override
    public void exit() {
        // Exit only reports 1105 success; the game's listener receives it.
        CallBackManager.getInstance().eventCallBack(1105, 0, null, "退出游戏");
    }

    @Override
    public void switchLogin() {
        // Logout runs first, so the cached user is cleared and 1104 is reported before the login
        // page opens.
        logout();
        login();
    }

    @Override
    public void showAccountCenter() {
        MMSdk.getInstance(activity).showCommonPage(activity, "userCenter");
    }

    @Override
    public void showService() {
        MMSdk.getInstance(activity).showCommonPage(activity, "service");
    }

    /**
     * 向服务器上报当前用户的角色(1106)
     */
    @Override
    public void submitExtraData(UserExtraData extraData) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Copies every top-level field of the role JSON as a string. getString converts
            // numbers to text, so a level of 12 is sent as "12".
            JSONObject role = new JSONObject(extraData.toJsonString());
            Iterator<String> keys = role.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, role.getString(key));
            }
        } catch (JSONException e) {
            // Invalid role JSON reports 1106 failure and nothing is sent.
            CallBackManager.getInstance().eventCallBack(1106, 1, null, "角色数据出错");
            return;
        }
        // Put after the role fields, so it replaces any userId the role data carried.
        params.put("userId", ApplicationCache.getInstance().getUserId());
        // No listener is passed, so the server's reply is not handled here.
        UnionHttpManager.getInstance().post(1106, params, null, null);
    }
}
