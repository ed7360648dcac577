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
 * The SDK's own web pages, served under Union_URL + "h5/".
 */
public class MMSdk {
    private static MMSdk instance;
    private Activity mActivity;

    public static synchronized MMSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new MMSdk();
        }
        if (activity != null) {
            instance.mActivity = activity;
        }
        return instance;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public static String pageUrl(String page) {
        return ApplicationCache.getInstance().getmChannelConfig().getString("Union_URL") + "h5/" + page;
    }

    /**
     * Opens one of the SDK's pages by name; the real-name page carries realId=ture, which tells
     * the pages a real-name check is under way.
     */
    public void showCommonPage(Activity activity, String page) {
        String url = pageUrl(page) + ("realName".equals(page) ? "?realId=ture" : "");
        PayWebHelper.openTitleWebPage(url, "", -1, -1, new JSONObject().toString());
    }

    /**
     * Opens the cashier page with the order to pay; the page creates the order (505).
     */
    public void pay(Activity activity, PayInfo payInfo) {
        try {
            PayWebHelper.openTitleWebPage(pageUrl("cashier"), "", -1, -1, JsonParams.toJson(payInfo).toString());
        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
            CallBackManager.getInstance().eventCallBack(3004, 1, null, "支付失败");
        }
    }

    public void logout(Activity activity) {
        ApplicationCache.getInstance().clearUserInfo();
        CallBackManager.getInstance().eventCallBack(1104, 0, null, "注销成功");
    }
}
