/*
 * Drives the pay flow from the game's tmddd call through SdkInterfaceAndroidMgr, to the server
 * order it creates, to the MMWebActivity pages that follow. Pages are reached with openedPage, and
 * links are fed straight to the page's WebViewClient. Pay apps are answered by delivering a result
 * for the request the page started, and page script messages go through send. Results come back as
 * doTmdddCallback scripts parsed by payResult, and tests turn an order paid by writing into the
 * server's orders map before the result is checked.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_mm.web_ui.MMWebActivity;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayResultDispatcher;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayUrlHandler;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.QqPayHandler;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A6 pay through the bridge, the 505 / 509 notices, and D7–D9: the pay page's links, QQ links and
 * pay results. The billing stand-in leaves every order unpaid; only this test code marks one paid.
 */
public class PayTest extends GameTestBase {

    /**
     * The game's pay request. Its serverID 3, roleID 1001 and productLinkId p6 reappear in the
     * order's extraInfo as 3_1001_p6.
     */
    private static final String TMDDD = "{\"openId\":\"o1\",\"serverID\":3,\"serverName\":\"S3\",\"roleID\":1001,"
            + "\"roleSPI\":0,\"roleLevel\":12,\"productName\":\"60钻石\",\"tmdddMoney\":6.8,\"productLinkId\":\"p6\","
            + "\"privateParam\":\"\",\"gameCenterUrl\":\"\",\"roleName\":\"Hero\",\"curGoldNum\":0,\"buyType\":1,"
            + "\"productId\":6,\"buyGoldNum\":60,\"extra_rebate\":0,\"exchange\":10,\"orderIdFromServer\":\"\","
            + "\"orderKeyFromServer\":\"\",\"tmdddType\":1}";

    /**
     * Returns the server's record of the current order, found under the union order number the SDK
     * cached for the last payment; tests write orderStatus into this map, and 2 gives a success
     * result in the tests below.
     */
    private Map<String, Object> order() {
        return server.orders.get(ApplicationCache.getInstance().getGamePayInfo().getUnionOrderNo());
    }

    /** Logs in and pays as the game does, up to the pay page of the order the server created. */
    private MMWebActivity payPage() throws Exception {
        login();
        // Clearing the log after login leaves awaitScript to match only the callbacks of this
        // payment.
        ShadowLog.clear();
        SdkInterfaceAndroidMgr.tmddd(TMDDD);
        return openedPage();
    }

    private static JSONObject payResult() throws Exception {
        // The prefix gg.sdkMgr.doTmdddCallback plus its opening parenthesis is 26 characters. The
        // quoted argument is unquoted by wrapping it as the value of v before the inner JSON is
        // parsed.
        String script = awaitScript("gg.sdkMgr.doTmdddCallback");
        return new JSONObject(new JSONObject("{\"v\":" + script.substring(26, script.length() - 1) + "}").getString("v"));
    }

    /**
     * Calls the page's WebViewClient as the WebView would on navigation; true means the client
     * handled the URL itself, and false lets the WebView carry on.
     */
    private static boolean link(MMWebActivity page, String url) {
        WebView webView = webView(page);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The pay app the page started answers. */
    private static void payAppReturns(MMWebActivity page, int requestCode) {
        // Takes the next activity the page started for a result and checks that it used the
        // expected request code. It then answers with RESULT_OK and no data, as a pay app
        // returning would.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void unpaidOrderEndsInFailureAndAPaidOneInSuccess() throws Exception {
        MMWebActivity page = payPage();
        Map<String, Object> order = order();
        assertEquals("600", order.get("money"));
        assertEquals("3_1001_p6", order.get("extraInfo"));
        // The pay page loads the server's h5 pay URL for this order.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("/union/h5/pay?orderSn="));

        // The upwrp link is not consumed; the page starts an app for result 19903. Its return
        // makes the SDK check the order, which is not yet marked paid, so the result is statusCode
        // 1 with 支付失败.
        assertFalse(link(page, "upwrp://pay?tn=1"));
        payAppReturns(page, 19903);
        JSONObject unpaid = payResult();
        assertEquals(1, unpaid.getInt("statusCode"));
        assertEquals("支付失败", unpaid.getString("des"));

        // After the order is marked paid in the server's map, the same link and return give
        // statusCode 0; the log is cleared so payResult cannot pick up the earlier failure.
        order.put("orderStatus", 2);
        ShadowLog.clear();
        link(page, "upwrp://pay?tn=1");
        payAppReturns(page, 19903);
        assertEquals(0, payResult().getInt("statusCode"));
    }

    @Test
    public void paidOrderReportsItsNumbersToTheSdkCaller() throws Exception {
        login();
        // onPay is called directly with a PayInfo instead of going through tmddd. The listener
        // turns success into the info JSON and failure into a failed field, and the one-element
        // array lets the anonymous class hand the answer back.
        PayInfo payInfo = new PayInfo();
        payInfo.setBillNo("bill-1");
        payInfo.setMoney("100");
        payInfo.setExtraInfo("1_2_p1");
        payInfo.setProductId("p1");
        final JSONObject[] answer = new JSONObject[1];
        SDKAPI.getmInstence().onPay(activity, payInfo, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                try {
                    answer[0] = success ? new JSONObject(info) : new JSONObject().put("failed", error);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        MMWebActivity page = openedPage();
        order().put("orderStatus", 2);
        // notifyPaySuccess makes the SDK check the order, which is now marked paid. The loop
        // allows up to 200 settle rounds, each about 0.3 s, for the asynchronous answer.
        PayUrlHandler.notifyPaySuccess();
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            settle();
        }
        // The answer echoes the caller's bill, extra info and money. Its unionOrderNo equals the
        // one now set on the same PayInfo object, and the page stays open after this success.
        assertEquals("bill-1", answer[0].getString("billNo"));
        assertEquals(payInfo.getUnionOrderNo(), answer[0].getString("unionOrderNo"));
        assertEquals("1_2_p1", answer[0].getString("extraInfo"));
        assertEquals("100", answer[0].getString("money"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void payNeedsLoginAndEachCallMakesANewBill() throws Exception {
        // After init but before login, tmddd shows 请先登录 and creates no order on the server.
        initSdk();
        int orders = server.orders.size();
        SdkInterfaceAndroidMgr.tmddd(TMDDD);
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());

        // Each tmddd made while logged in gets a new bill number and a new server order, so the
        // two payments add exactly two orders.
        payPage();
        String firstBill = ApplicationCache.getInstance().getGamePayInfo().getBillNo();
        SdkInterfaceAndroidMgr.tmddd(TMDDD);
        openedPage();
        assertNotEquals(firstBill, ApplicationCache.getInstance().getGamePayInfo().getBillNo());
        assertEquals(orders + 2, server.orders.size());
    }

    @Test
    public void cashierPageCreatesTheOrderThenOpensThePayPage() throws Exception {
        // With paySwitch set to 1, the payment opens the cashier page first.
        server.paySwitch = 1;
        login();
        SdkInterfaceAndroidMgr.tmddd(TMDDD);
        MMWebActivity cashier = openedPage();
        assertTrue(shadowOf(webView(cashier)).getLastLoadedUrl().endsWith("/union/h5/cashier"));
        // Message 303 asks for the order. The answer comes back as a javascript: call of the named
        // callback order, whose paramDic carries the money.
        send(cashier, 303, "{\"callback\":\"order\"}");
        assertEquals("600", jsAnswer(cashier, "order").getJSONObject("paramDic").getString("money"));

        // Message 505 hands over the pay parameters: payParm is a JSON string holding the pay URL,
        // which opens in a new page, and orderSn becomes the cached union order number.
        JSONObject payParam = new JSONObject().put("orderSn", "77").put("payFlag", "h5").put("extraInfo", "3_1001_p6")
                .put("payParm", "{\"payUrl\":\"http://127.0.0.1:18080/union/h5/pay?orderSn=77\"}").put("payAuth", false);
        send(cashier, 505, new JSONObject().put("payParam", payParam).toString());
        MMWebActivity page = openedPage();
        assertEquals("http://127.0.0.1:18080/union/h5/pay?orderSn=77", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("77", ApplicationCache.getInstance().getGamePayInfo().getUnionOrderNo());

        ShadowLog.clear();
        // Message 509 reports a result: orderStatus 1 on the pay page gives statusCode 1 and
        // closes that page, while orderStatus 2 sent from the cashier gives statusCode 0.
        send(page, 509, new JSONObject().put("param", new JSONObject().put("orderStatus", 1)).toString());
        assertEquals(1, payResult().getInt("statusCode"));
        assertTrue(page.isFinishing());
        ShadowLog.clear();
        send(cashier, 509, new JSONObject().put("param", new JSONObject().put("orderStatus", 2)).toString());
        assertEquals(0, payResult().getInt("statusCode"));
    }

    @Test
    public void orderThatNeedsRealNameAsksForItBeforeThePayPage() throws Exception {
        // With payAuth set, the order needs a real-name check, so a real-name page opens first and
        // the cached auth type becomes 2.
        server.payAuth = true;
        login();
        SdkInterfaceAndroidMgr.tmddd(TMDDD);
        MMWebActivity realName = openedPage();
        assertTrue(shadowOf(webView(realName)).getLastLoadedUrl().endsWith("realName?realId=ture"));
        assertEquals(2, ApplicationCache.getInstance().getAuthType());
        // Message 503 submits the name and card number, then message 101 moves on, which opens the
        // pay page for the order.
        send(realName, 503, new JSONObject().put("param", new JSONObject().put("realName", "张三")
                .put("cardID", "110101199001011234")).toString());
        send(realName, 101, "{\"num\":1}");
        MMWebActivity page = openedPage();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("/union/h5/pay?orderSn="));

        // With auth type 2 cached, message 510 ends the payment as 支付失败.
        ApplicationCache.getInstance().setAuthType(2);
        ShadowLog.clear();
        send(page, 510, "{}");
        assertEquals("支付失败", payResult().getString("des"));
    }

    @Test
    public void payLinksRouteAsWritten() throws Exception {
        MMWebActivity page = payPage();
        // A plain http link on the server is left to the WebView, and the page stays open.
        assertFalse(link(page, "http://127.0.0.1:18080/union/h5/pay/step2"));
        assertFalse(page.isFinishing());

        // The weixin pay link is not consumed. The page shows a prompt to pay in the weixin app
        // instead of the pay page, and the return under 19990 reports statusCode 0 and closes the
        // page.
        assertFalse(link(page, "weixin://wap/pay?prepayid=1"));
        assertTrue(shadowOf(webView(page)).getLastLoadData().data.contains("请使用微信进行付款"));
        payAppReturns(page, 19990);
        assertEquals(0, payResult().getInt("statusCode"));
        assertTrue(page.isFinishing());

        page = payPage();
        // The return from a weixin business link, under 19902, closes the page and leaves a
        // dialog. Once the order is marked paid, clicking the first child of the dialog's view
        // reports statusCode 0.
        assertFalse(link(page, "weixin://dl/business/?t=1"));
        payAppReturns(page, 19902);
        assertTrue(page.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付页面正在跳转到微信!未支付完成请勿点击。", shadowOf(dialog).getMessage().toString());
        order().put("orderStatus", 2);
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0).performClick();
        assertEquals(0, payResult().getInt("statusCode"));

        page = payPage();
        // The return from an alipays link, under 19991, reports statusCode 0.
        assertFalse(link(page, "alipays://platformapi/startApp?appId=1"));
        payAppReturns(page, 19991);
        assertEquals(0, payResult().getInt("statusCode"));

        page = payPage();
        // A 95516 cashier https link closes the pay page and reopens the same URL in a new SDK
        // page.
        String cashier = "https://mcashier.95516.com/mobile/zh_CN/index.action?tn=1";
        assertFalse(link(page, cashier));
        assertTrue(page.isFinishing());
        assertEquals(cashier, shadowOf(webView(openedPage())).getLastLoadedUrl());

        page = payPage();
        // The server's result/success and result/fail URLs are both consumed, and both close the
        // page.
        assertTrue(link(page, "http://127.0.0.1:18080/pay/result/success"));
        assertTrue(page.isFinishing());
        page = payPage();
        assertTrue(link(page, "http://127.0.0.1:18080/pay/result/fail"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void alipayWithoutTheAppFallsBackToItsH5PageAndLaterResultsAreIgnored() throws Exception {
        MMWebActivity page = payPage();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // starting the alipays app fails as it would with the app absent.
        shadowOf(app).checkActivities(true);
        // The failed start sets installFailed, closes the page and opens the h5 fallback with the
        // token taken from the link. The encoded x value token%3D%22TK42%22%26is_h5_route decodes
        // to token="TK42"&is_h5_route, which gives h5_route_token=TK42.
        assertFalse(link(page, "alipays://platformapi/startApp?x=token%3D%22TK42%22%26is_h5_route"));
        assertTrue(PayUrlHandler.installFailed);
        assertTrue(page.isFinishing());
        assertEquals("https://mclient.alipay.com/h5Continue.htm?h5_route_token=TK42",
                shadowOf(webView(openedPage())).getLastLoadedUrl());
        ShadowLog.clear();
        // A pay-app result that arrives after the fallback produces no doTmdddCallback.
        PayUrlHandler.onActivityResult(19903, Activity.RESULT_OK, null);
        settle();
        assertFalse(scripts().toString().contains("doTmdddCallback"));

        // launchPayApp with an https URL opens that URL in an SDK page and clears installFailed.
        PayUrlHandler.launchPayApp("https://wx.tenpay.com/pay", 5);
        assertFalse(PayUrlHandler.installFailed);
        assertEquals("https://wx.tenpay.com/pay", shadowOf(webView(openedPage())).getLastLoadedUrl());
    }

    @Test
    public void qqLinksOpenQqAndItsReturnClosesThePayPage() throws Exception {
        MMWebActivity page = payPage();
        // Without the QQ package installed, handleQqUrl declines the link. After
        // com.tencent.mobileqq is installed, the same link is consumed and starts an activity for
        // result 19994, whose return closes the page.
        assertFalse(QqPayHandler.handleQqUrl(page, "mqqwpa://im/chat?uin=1", webView(page)));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        assertTrue(link(page, "mqqwpa://im/chat?uin=1"));
        payAppReturns(page, 19994);
        assertTrue(page.isFinishing());

        // openQqUrl shows a web QQ link in a new SDK page.
        QqPayHandler.openQqUrl("https://wpa.b.qq.com/cgi/wpa.php?uin=1");
        assertEquals("https://wpa.b.qq.com/cgi/wpa.php?uin=1", shadowOf(webView(openedPage())).getLastLoadedUrl());
    }

    @Test
    public void payResultsFinishThePayPageOrShowItAgain() throws Exception {
        MMWebActivity page = payPage();
        String payUrl = shadowOf(webView(page)).getLastLoadedUrl();
        // After a weixin link, message 302 with callback device answers through a javascript: URL,
        // so the last loaded URL is no longer the pay URL.
        link(page, "weixin://wap/pay?prepayid=1");
        send(page, 302, "{\"callback\":\"device\"}");
        assertNotEquals(payUrl, shadowOf(webView(page)).getLastLoadedUrl());
        // onPayFailed(false) keeps the page open and reloads the pay URL, while
        // onPayCancelled(true) closes the page.
        PayResultDispatcher.onPayFailed(false);
        assertFalse(page.isFinishing());
        assertEquals(payUrl, shadowOf(webView(page)).getLastLoadedUrl());
        PayResultDispatcher.onPayCancelled(true);
        assertTrue(page.isFinishing());
        // onPayDone(false), called with no pay page open, starts a new page at the same pay URL;
        // onPayDone(true) then closes that page.
        PayResultDispatcher.onPayDone(false);
        MMWebActivity again = openedPage();
        assertEquals(payUrl, shadowOf(webView(again)).getLastLoadedUrl());
        PayResultDispatcher.onPayDone(true);
        assertTrue(again.isFinishing());
    }
}
