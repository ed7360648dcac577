/*
 * Handles URLs met inside the pay web page and the results of the pay apps those URLs open.
 * handlePayUrl sorts each URL by its prefix or content: result paths close the page, WeChat,
 * Alipay and other non-web schemes are started as external activities under one of the request
 * codes below, and most web URLs pass through. onActivityResult later matches those codes to
 * finish the page, show a confirmation dialog, report a result through AccountManager or fire the
 * callback. All state is static, so every caller shares one pay flow, and launchPayApp clears
 * installFailed before a new attempt.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.AlertBuilder;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.ui_util.UiToast;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;

public class PayUrlHandler {

    /**
     * These request codes tag each external launch so onActivityResult can tell which launch
     * returned. They are mutable statics, so they must stay distinct from each other and from
     * other codes the host activity receives.
     */
    public static int alipayRequestCode = 19990;
    public static int alipaysRequestCode = 19991;
    public static int weixinDlRequestCode = 19902;
    public static int otherSchemeRequestCode = 19903;
    /**
     * Single shared listener for pay outcomes; setCallback replaces it, and while it is null the
     * notify methods do nothing.
     */
    private static PayCallback callback;
    private static String lastToken;
    //为 true 时不再调起支付 app
    public static boolean payInProgress = false;
    //尝试调起支付 app 时置为 true
    public static boolean payStarted = false;
    //调起支付 app 失败时置为 true，之后的大部分返回结果会被忽略
    public static boolean installFailed = false;

    /**
     * Dispatches on requestCode only; resultCode and data are never read. For example, a return
     * with alipaysRequestCode while installFailed is false reports 3004, 0 through AccountManager
     * and then notifies success.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This code is checked before installFailed, so its return reports the 3004 result and
        // finishes the page even after a failed launch.
        if (requestCode == alipayRequestCode) {

            AccountManager.getInstance().sendWebResult(3004, 0, null, "");
            PayWebHelper.finishPayPage();
        } else if (installFailed) {
            return;
        } else if (requestCode == alipayRequestCode) {

            PayWebHelper.finishPayPage();

            notifyPayFailed();
        } else if (requestCode == weixinDlRequestCode) {
            // The page is finished first, then an alert on the cached activity asks the user to
            // confirm, and its button hands control to PayDoneListener.
            PayWebHelper.finishPayPage();
            AlertBuilder.with(ApplicationCache.getInstance()
                    .getmActivity())
                    .setMessage("支付页面正在跳转到微信!未支付完成请勿点击。")
                    .setButton("我已完成支付", new PayDoneListener())
                    .show();
        } else if (requestCode == alipaysRequestCode) {
            // The 3004 result is sent before the callback hears of success, so the account side is
            // updated first.
            AccountManager.getInstance().sendWebResult(3004, 0, null, "");
            notifyPaySuccess();
        } else if (requestCode == otherSchemeRequestCode) {
            notifyPayCancel();
        }
    }

    /**
     * Rules run in a fixed order, so a URL matching an earlier rule never reaches a later one. For
     * example, an https URL containing /pay/result/success closes the page and returns true before
     * the web rule sees it. Each launching branch sets payStarted first and skips the launch when
     * payInProgress is set. Launch failures are caught, close the page and fall through to the
     * final return false.
     */
    public static boolean handlePayUrl(Activity activity, String url, WebView webview, int
            thirdAppRequestCode) {

        LogUtils.i("url", url);
        if (url.contains("/pay/result/success")) {
            PayWebHelper.finishPayPage();
            return true;
        }
        if (url.contains("/pay/result/fail")) {

            PayWebHelper.finishPayPage();
            return true;
        }
        // wap links first replace the WebView content with a static page telling the user to pay
        // in WeChat, install it if it is missing, and check the result in the game.
        if (url
                .startsWith("weixin://wap/")) {

            try {

                // The class lock serialises the flag check and the launch across threads that call
                // handlePayUrl.
                synchronized (PayUrlHandler.class) {
                    payStarted = true;
                    if (payInProgress) {
                        return false;
                    }
                    String htmlStr = "<!DOCTYPE html>\n" +
                            "<html lang=\"en\">\n" +
                            "\n" +
                            "<head>\n" +
                            "    <meta charset=\"UTF-8\">\n" +
                            "    <meta name=\"viewport\" content=\"width=device-width, " +
                            "initial-scale=1.0\">\n" +
                            "    <title>微信支付</title>\n" +
                            "    <style>\n" +
                            "        h3 {\n" +
                            "            text-align: center;\n" +
                            "            color: #333333;\n" +
                            "            font-size: 22px;\n" +
                            "            padding-top: 20px;\n" +
                            "        }\n" +
                            "        \n" +
                            "        .box {\n" +
                            "            /* background-color: aqua; */\n" +
                            "            /* padding-left: 23%; */\n" +
                            "        }\n" +
                            "        \n" +
                            "        p {\n" +
                            "            font-size: 16px;\n" +
                            "            /* text-align: center; */\n" +
                            "            color: #a8a8a8;\n" +
                            "            line-height: 50px;\n" +
                            "            text-align: center;\n" +
                            "        }\n" +
                            "        \n" +
                            "        body {\n" +
                            "            background-color: #f0f0f0;\n" +
                            "        }\n" +
                            "        \n" +
                            "        .box2 {\n" +
                            "            background-color: #ffffff;\n" +
                            "            width: 70%;\n" +
                            "            padding-bottom: 30%;\n" +
                            "            margin: 0 auto;\n" +
                            "        }\n" +
                            "    </style>\n" +
                            "</head>\n" +
                            "\n" +
                            "<body>\n" +
                            "    <div class=\"box2\">\n" +
                            "        <h3>请使用微信进行付款</h3><br>\n" +
                            "        <div class=\"box\">\n" +
                            "            <p>1.如果你未安装微信，请先到微信官方下载微信App并安装;</p>\n" +
                            "\n" +
                            "        </div>\n" +
                            "        <div>\n" +
                            "            <p>2.如果你已经完成付款，请返回到游戏内查看支付结果；</p>\n" +
                            "        </div>\n" +
                            "    </div>\n" +
                            "</body>\n" +
                            "\n" +
                            "</html>";
                    webview.loadData(htmlStr, "text/html",
                            "utf-8");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // This launch uses alipayRequestCode, so its return is handled by the first
                    // branch of onActivityResult, which runs even when installFailed is set.
                    activity.startActivityForResult(intent, alipayRequestCode);
                    return false;
                }
            } catch (Exception ex) {
                // startActivityForResult throws ActivityNotFoundException when no app accepts the
                // scheme; installFailed then silences most later results in onActivityResult.
                installFailed = true;
                PayWebHelper.closePayPage();
                UiToast.show(ApplicationCache.getInstance().getmActivity
                        (),"未安装微信请下载微信");
            }
        } else if (url
                .startsWith("weixin://dl/")) {

            try {

                synchronized (PayUrlHandler.class) {

                    payStarted = true;
                    if (payInProgress) {
                        return false;
                    }
                    // dl links blank the WebView instead of showing the instruction page.
                    webview.loadData("", "text/html",
                            "utf-8");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);

                    activity.startActivityForResult(intent, weixinDlRequestCode);
                    return false;
                }
            } catch (Exception ex) {
                installFailed = true;
                PayWebHelper.closePayPage();
                UiToast.show(ApplicationCache.getInstance().getmActivity
                        (),"未安装微信请下载微信");
            }


        } else if (url.contains("alipays://platformapi")) {

            try {

                synchronized (PayUrlHandler.class) {
                    payStarted = true;
                    if (payInProgress) {
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // BROWSABLE limits the match to activities that accept links opened from a
                    // browser.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);

                    activity.startActivityForResult(intent, alipaysRequestCode);
                    return false;
                }
            } catch (Exception ex) {

                // When the Alipay app can't be started, the pay page is closed and payment moves
                // to Alipay's mobile web page in a new page.
                installFailed = true;
                PayWebHelper.closePayPage();
                try {

                    //从链接中取出 token，改走支付宝网页支付
                    if (url
                            .startsWith("alipays:")) {
                        // The token sits URL-encoded between token=" and "&is_h5: for
                        // ...token%3D%22abc123%22%26is_h5... the substring is abc123. If the
                        // closing marker is missing, indexOf gives -1 and substring throws, which
                        // the inner catch turns into a toast and another closePayPage.
                        lastToken = url.substring(url.indexOf("token%3D%22") + "token%3D%22"
                                .length(), url.indexOf("%22%26is_h5"));
                        PayWebHelper.openWebPage(
                                "https://mclient.alipay.com/h5Continue.htm?h5_route_token="
                                        + lastToken
                                , "", thirdAppRequestCode);
                    } else if (url
                            .startsWith("intent://platformapi/startapp")) {


                        PayWebHelper.openThirdAppWeb(
                                "https://mclient.alipay.com/h5Continue.htm?h5_route_token="
                                        + lastToken,thirdAppRequestCode);
                    }
                } catch (Exception exception) {

                    Toast.makeText(activity, "未安装支付宝,无法支付", Toast
                            .LENGTH_SHORT).show();
                    PayWebHelper.closePayPage();
                }
            }
        }

        else if (url.startsWith("https://") || url.startsWith("http://")) {
            // Among web URLs only this cashier index is moved: the pay page is closed and the URL
            // is reopened through openWebPage. Every http or https URL returns false.
            if (url.startsWith
                    ("https://mcashier.95516.com/mobile/zh_CN/index.action")) {
                PayWebHelper.closePayPage();
                PayWebHelper.openWebPage(url, "",thirdAppRequestCode);
            }
            return false;
        } else {
            // Any remaining scheme is handed to the system as a browsable link under
            // otherSchemeRequestCode. Unlike the pay-app branches, a failure only logs and closes
            // the page and does not set installFailed.
            try {

                synchronized (PayUrlHandler.class) {
                    payStarted = true;
                    if (payInProgress) {
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);

                    activity.startActivityForResult(intent,
                            otherSchemeRequestCode);
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PayWebHelper.closePayPage();
            }
        }
        return false;
    }


    public static void notifyPaySuccess() {
        if (callback != null) {
            callback.onPaySuccess();
        }
    }

    public static void notifyPayFailed() {
        if (callback != null) {
            callback.onPayFailed();
        }
    }

    public static void notifyPayCancel() {
        if (callback != null) {
            callback.onPaySuccess();
        }
    }

    private static void finishPayFlow() {
        notifyPaySuccess();
    }


    /**
     * Creating an instance only clears the shared payStarted flag, since the class has no instance
     * fields.
     */
    public PayUrlHandler() {
        payStarted = false;
    }

    public static void setCallback(PayCallback callback) {
        PayUrlHandler.callback = callback;
    }

    public static void launchPayApp(String url, int thirdAppRequestCode) {

        PayUrlHandler.installFailed = false;
        String lowerUrl = url.toLowerCase();

        if (lowerUrl.contains("alipay")) {
            PayWebHelper.openThirdAppWeb(url, thirdAppRequestCode);
        } else if (lowerUrl.contains("weixin")) {

            PayWebHelper.openThirdAppWeb(url, thirdAppRequestCode);
        } else if (lowerUrl.contains("wx")) {


            PayWebHelper.openThirdAppWeb(url, thirdAppRequestCode);
        }

    }
}
