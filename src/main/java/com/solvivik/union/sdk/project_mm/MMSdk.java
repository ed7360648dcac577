/*
 * Opens the SDK's own web pages through PayWebHelper and reports account and pay outcomes through
 * CallBackManager. Page addresses are the channel config's Union_URL followed by h5/ and the page
 * name. The singleton keeps the latest non-null activity passed to getInstance.
 */
package com.solvivik.union.sdk.project_mm;

import android.app.Activity;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.json.JsonParams;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;

import org.json.JSONObject;

/**
 * SDK自己的网页，位于Union_URL + "h5/"下
 */
public class MMSdk {
    private static MMSdk instance;
    private Activity mActivity;

    public static synchronized MMSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new MMSdk();
        }
        // A null activity keeps the one stored earlier, so getInstance(null) still returns the
        // last activity set.
        if (activity != null) {
            instance.mActivity = activity;
        }
        return instance;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public static String pageUrl(String page) {
        // For example, page login gives Union_URL + "h5/login".
        return ApplicationCache.getInstance().getmChannelConfig().getString("Union_URL") + "h5/" + page;
    }

    /**
     * 按名称打开SDK页面；实名页带realId=ture，表示正在实名验证
     */
    public void showCommonPage(Activity activity, String page) {
        // Only the realName page gets the ?realId=ture query. Height and width -1 open the page
        // full screen with a title bar, and an empty JSON object is sent as the page parameter.
        String url = pageUrl(page) + ("realName".equals(page) ? "?realId=ture" : "");
        PayWebHelper.openTitleWebPage(url, "", -1, -1, new JSONObject().toString());
    }

    /**
     * 打开收银台页面，由页面创建订单(505)
     */
    public void pay(Activity activity, PayInfo payInfo) {
        try {
            // Any exception while turning payInfo into JSON or opening the page becomes a 3004
            // failure, so the game still gets a pay result.
            PayWebHelper.openTitleWebPage(pageUrl("cashier"), "", -1, -1, JsonParams.toJson(payInfo).toString());
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
            CallBackManager.getInstance().eventCallBack(3004, 1, null, "支付失败");
        }
    }

    public void logout(Activity activity) {
        // Logout stays on the device: cached user info is cleared and 1104 success is reported,
        // with no server request.
        ApplicationCache.getInstance().clearUserInfo();
        CallBackManager.getInstance().eventCallBack(1104, 0, null, "注销成功");
    }
}
