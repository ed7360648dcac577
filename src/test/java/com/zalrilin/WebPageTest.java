/*
 * Tests the SDK's MMWebActivity pages and the numbered messages a page's script posts through
 * send(page, code, json). It checks what each code does: opening and closing pages, toasts,
 * dialogs, clipboard, dialing, data requests answered back into the page, and notices that change
 * SDK state. Answers reach the page as javascript:<callback>( URLs loaded into its WebView;
 * jsAnswer reads them, and the polling loops wait for them. The ApplicationCache singleton
 * supplies the user id and auth type these assertions compare against.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.solvivik.union.sdk.project_mm.web_ui.MMWebActivity;
import com.solvivik.union.sdk.project_mm.web_ui.view.MMTitleBarView;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;
import com.zalrilin.sdk.ptg.SolvivikSdkEntrance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * D1–D6 and A7: the SDK's pages as the SDK opens them, their script messages as a page sends them.
 */
public class WebPageTest extends GameTestBase {

    /**
     * Builds the body of message 100. A width or height of -1 asks for full screen. titleBarStyle
     * "" keeps the title bar, while "1" drops it. nextParam travels as a string and returns in the
     * 303 answer.
     */
    private static String open(String url, int width, int height, String titleBarStyle) throws Exception {
        return new JSONObject().put("url", url).put("webWidth", width).put("webHeight", height)
                .put("nextParam", "{\"from\":\"center\"}").put("titleBarStyle", titleBarStyle).toString();
    }

    private static MMTitleBarView titleBar(MMWebActivity page) {
        // The page's root is the first child of the content frame, and a title bar, when present,
        // is the root's first child; otherwise this returns null.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(0) instanceof MMTitleBarView ? (MMTitleBarView) root.getChildAt(0) : null;
    }

    /**
     * The real-name answer used as both fixture and expected value; its birthday matches the date
     * inside cardID.
     */
    private static JSONObject realName() throws Exception {
        return new JSONObject().put("realName", "张三").put("cardID", "110101199001011234")
                .put("birthday", "19900101");
    }

    @Test
    public void pagesOpenAndCloseAsAStack() throws Exception {
        MMWebActivity center = userCenter();
        // A bare name such as bindPhone resolves under the union base URL plus h5/.
        send(center, 100, open("bindPhone", -1, -1, ""));
        MMWebActivity titled = openedPage();
        assertEquals("http://127.0.0.1:18080/union/h5/bindPhone", shadowOf(webView(titled)).getLastLoadedUrl());
        assertNotNull(titleBar(titled));
        // Width -1 gives the page the full display width.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, titled.getWindow().getAttributes().width);
        send(titled, 303, "{\"callback\":\"cb\",\"param\":\"p\"}");
        // Message 303 answers with the opener's nextParam plus the current uid.
        JSONObject paramDic = jsAnswer(titled, "cb").getJSONObject("paramDic");
        assertEquals("center", paramDic.getString("from"));
        assertEquals(ApplicationCache.getInstance().getUserId(), paramDic.getString("uid"));

        send(titled, 100, open("http://127.0.0.1:18080/other", 300, 400, "1"));
        MMWebActivity bare = openedPage();
        assertNull(titleBar(bare));
        // An absolute URL opens as given, and 300 and 400 become the window's width and height.
        assertEquals(300, bare.getWindow().getAttributes().width);
        assertEquals(400, bare.getWindow().getAttributes().height);
        send(bare, 100, open("notice", 300, 400, "1"));
        MMWebActivity withParams = openedPage();
        assertNull(titleBar(withParams));

        // num 2 closes the top two pages (withParams and bare) and leaves titled open.
        send(withParams, 101, "{\"num\":2}");
        assertTrue(withParams.isFinishing() && bare.isFinishing());
        assertFalse(titled.isFinishing());
        // With the stack at [center, titled], index 1 finishes titled and leaves center.
        send(titled, 105, "{\"index\":1}");
        assertTrue(titled.isFinishing());
        assertFalse(center.isFinishing());
        send(center, 100, open("a", -1, -1, ""));
        MMWebActivity top = openedPage();
        // Message 103 closes every page below the top one and keeps the top one open.
        send(top, 103, "{}");
        assertTrue(center.isFinishing());
        assertFalse(top.isFinishing());
        send(top, 100, open("b", -1, -1, ""));
        MMWebActivity last = openedPage();
        // Message 104 closes every page, including the one that sent it.
        send(last, 104, "{}");
        assertTrue(top.isFinishing() && last.isFinishing());
    }

    @Test
    public void messagesToastAskTitleAndCopy() throws Exception {
        MMWebActivity page = userCenter();
        // Message 200 toasts mstTitle when present and falls back to msgContent.
        send(page, 200, "{\"mstTitle\":\"标题\",\"msgContent\":\"内容\"}");
        assertEquals("标题", ShadowToast.getTextOfLatestToast());
        send(page, 200, "{\"msgContent\":\"内容\"}");
        assertEquals("内容", ShadowToast.getTextOfLatestToast());

        // Message 201 shows a dialog titled with msgContent; clicking the view's second child
        // answers menuItem 1 and dismisses the dialog.
        send(page, 201, "{\"msgContent\":\"确认吗\",\"callback\":\"onMenu\",\"buttonTitles\":[\"是\",\"否\"]}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认吗", shadowOf(dialog).getTitle().toString());
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1).performClick();
        settle();
        assertEquals(1, jsAnswer(page, "onMenu").getInt("menuItem"));
        assertFalse(dialog.isShowing());

        // Message 204 sets the title bar text.
        send(page, 204, "{\"title\":\"用户中心\"}");
        assertEquals("用户中心", titleBar(page).getText().toString());

        // Message 402 copies content to the clipboard and toasts alertMsg.
        send(page, 402, "{\"content\":\"ABC123\",\"alertMsg\":\"已复制\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactGoesToQqTheDialerAndTheInitAnswer() throws Exception {
        MMWebActivity page = userCenter();
        // Message 202 first checks for the installed package; while it is missing, the page only
        // toasts.
        send(page, 202, "{\"customQ\":\"800012345\",\"customUrl\":\"http://127.0.0.1:18080/union/h5/kf\"}");
        assertEquals("您未安装QQ，请安装后再试！", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Once the package exists, the same message opens a service page with a fixed title.
        send(page, 202, "{\"customQ\":\"800012345\",\"customUrl\":\"http://127.0.0.1:18080/union/h5/kf\"}");
        MMWebActivity service = openedPage();
        assertEquals("客服", titleBar(service).getText().toString());

        // Message 203 starts the dialer with the given number as a tel: URI.
        send(page, 203, "{\"phone\":\"4000001234\"}");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        // Message 307 answers with the contact number and URL.
        send(page, 307, "{\"callback\":\"kf\"}");
        JSONObject kf = jsAnswer(page, "kf");
        assertEquals("800012345", kf.getString("kfQQ"));
        assertEquals("http://127.0.0.1:18080/union/h5/kf", kf.getString("kfUrl"));

        // After logout, 307 only toasts the fixed login-required text.
        send(page, 501, "{}");
        send(page, 307, "{\"callback\":\"kf2\"}");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataRequestsAnswerThePage() throws Exception {
        MMWebActivity page = userCenter();
        String userId = ApplicationCache.getInstance().getUserId();
        // Message 300 is a network request: apiType picks the call, extraParam comes back
        // unchanged, and callback names the page function that receives the answer.
        send(page, 300, new JSONObject().put("apiType", 1107).put("bShowLoading", 0).put("extraParam", "x")
                .put("callback", "net").put("param", new JSONObject().put("userName", "mm" + userId)).toString());
        // The answer loads asynchronously; this waits up to 100 settle passes for it.
        for (int i = 0; i < 100 && !shadowOf(webView(page)).getLastLoadedUrl().startsWith("javascript:net("); i++) {
            settle();
        }
        JSONObject net = jsAnswer(page, "net");
        assertEquals(0, net.getInt("status"));
        assertEquals(0, net.getJSONObject("data").getInt("isBindPhone"));
        assertEquals("x", net.getString("extraParam"));

        send(page, 301, "{\"callback\":\"user\"}");
        JSONObject user = jsAnswer(page, "user");
        assertEquals(userId, user.getString("uid"));
        // isLogin is the string "1", not a number.
        assertEquals("1", user.getString("isLogin"));
        String token = user.getString("token");

        send(page, 302, "{\"callback\":\"device\"}");
        JSONObject device = jsAnswer(page, "device");
        assertEquals("10001", device.getString("appId"));
        assertEquals("1.0.0", device.getString("sdkVersion"));
        // The device answer must contain no "null" anywhere, so every field has a value.
        assertFalse(device.toString(), device.toString().contains("null"));

        // Messages 304 and 305 save and read a key-value pair, and both answer as {key: value};
        // 306 echoes the account back.
        send(page, 304, "{\"dataKey\":\"k\",\"dataString\":\"v\",\"callback\":\"saved\"}");
        assertEquals("v", jsAnswer(page, "saved").getString("k"));
        send(page, 305, "{\"dataKey\":\"k\",\"callback\":\"read\"}");
        assertEquals("v", jsAnswer(page, "read").getString("k"));
        send(page, 306, "{\"userAccount\":\"mm1\",\"callback\":\"acc\"}");
        assertEquals("mm1", jsAnswer(page, "acc").getString("userAccount"));

        // After logout, 301 still returns the token but no uid, and 303's paramDic no longer has
        // uid.
        send(page, 501, "{}");
        send(page, 301, "{\"callback\":\"out\"}");
        JSONObject out = jsAnswer(page, "out");
        assertEquals(token, out.getString("token"));
        assertFalse(out.has("uid"));
        send(page, 303, "{\"callback\":\"p\"}");
        assertFalse(jsAnswer(page, "p").getJSONObject("paramDic").has("uid"));
    }

    @Test
    public void noticesReachTheSdk() throws Exception {
        MMWebActivity page = userCenter();
        // Message 502 writes the phone number into the cached user.
        send(page, 502, new JSONObject().put("param", new JSONObject().put("phoneNo", "13800001111")).toString());
        assertEquals("13800001111", ApplicationCache.getInstance().getUserModel().getPhoneNo());

        // With authType 1, message 510 reports a failed login to the game and resets authType to
        // 0.
        ApplicationCache.getInstance().setAuthType(1);
        ShadowLog.clear();
        send(page, 510, "{}");
        assertTrue(awaitScript("gg.sdkMgr.doLoginCallback").contains("登录失败"));
        assertEquals(0, ApplicationCache.getInstance().getAuthType());
        page = userCenter();
        // With authType 0, the same message just closes the page and sends no login callback.
        ApplicationCache.getInstance().setAuthType(0);
        ShadowLog.clear();
        send(page, 510, "{}");
        assertTrue(page.isFinishing());
        assertFalse(scripts().toString().contains("doLoginCallback"));

        List<ChannelCallBackModel<JSONObject>> results = new ArrayList<>();
        // Message 504 goes to the channel listener as action 1109, status 0, with the inner
        // param.data.data object.
        CallBackManager.getInstance().setChannelCallBackListerner(results::add);
        send(page, 504, new JSONObject().put("param", new JSONObject().put("data",
                new JSONObject().put("data", new JSONObject().put("userName", "mm1")))).toString());
        assertEquals(1109, results.get(0).getAction());
        assertEquals(0, results.get(0).getStatus());
        assertEquals("mm1", results.get(0).getDataObject().getString("userName"));
    }

    @Test
    public void downloadProgressAndReload() throws Exception {
        MMWebActivity page = userCenter();
        // The page's script reaches the bridge under the name MMSdk.
        MMJSInteractive bridge = (MMJSInteractive) shadowOf(webView(page)).getJavascriptInterface("MMSdk");
        // The answer lists the game id, current bytes and total size as one downloadList item.
        bridge.onDownload("down", 7, "http://127.0.0.1/g.apk", 1, 50, 100);
        settle();
        JSONObject item = jsAnswer(page, "down").getJSONArray("downloadList").getJSONObject(0);
        assertEquals(7, item.getInt("gameid"));
        assertEquals(50, item.getLong("gameCurrent"));
        assertEquals(100, item.getLong("gameSize"));
        // upDataPage reloads the WebView exactly once.
        bridge.upDataPage();
        settle();
        assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
    }

    @Test
    public void realNamePageSetsTheGamesRealNameAndBirthday() throws Exception {
        // Before login, the real-name view only toasts the login-required text.
        SdkInterfaceAndroidMgr.showRealNameVerifyView();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        // checkVerifyRealName returns "0" until a real name is set.
        assertEquals("0", SdkInterfaceAndroidMgr.checkVerifyRealName());
        SdkInterfaceAndroidMgr.showRealNameVerifyView();
        MMWebActivity page = openedPage();
        // The page URL must end with this literal query.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("h5/realName?realId=ture"));

        // Request 1116 submits the name and card; its answer's data must equal the realName()
        // fixture.
        send(page, 300, new JSONObject().put("apiType", 1116).put("callback", "auth").put("param",
                new JSONObject().put("userId", ApplicationCache.getInstance().getUserId())
                        .put("realName", "张三").put("cardID", "110101199001011234")).toString());
        for (int i = 0; i < 100 && !shadowOf(webView(page)).getLastLoadedUrl().startsWith("javascript:auth("); i++) {
            settle();
        }
        JSONObject authData = jsAnswer(page, "auth").getJSONObject("data");
        assertEquals(realName().toString(), authData.toString());
        // Message 503 stores the name and birthday on SolvivikSdkEntrance, and checkVerifyRealName
        // then returns the birthday.
        send(page, 503, new JSONObject().put("param", authData).toString());
        assertEquals("张三", SolvivikSdkEntrance.realName);
        assertEquals("19900101", SolvivikSdkEntrance.birthday);
        assertEquals("19900101", SdkInterfaceAndroidMgr.checkVerifyRealName());

        SdkInterfaceAndroidMgr.setVerifyRealNameResult(true, "ok");
        // The result reaches the game as a JSON string inside a quoted script argument, hence the
        // escaped quotes.
        assertEquals("gg.sdkMgr.doRealNameCallback(\"{\\\"code\\\":0,\\\"msg\\\":\\\"ok\\\"}\")",
                awaitScript("gg.sdkMgr.doRealNameCallback"));
    }

    @Test
    public void loginThatNeedsRealNameGoesOnAfterThePage() throws Exception {
        // loginAuth makes the server's login answer demand real-name checking, which sets authType
        // to 1 and opens the page.
        server.loginAuth = true;
        grantStorage();
        initSdk();
        SdkInterfaceAndroidMgr.sdkLogin("");
        for (int i = 0; i < 100 && ApplicationCache.getInstance().getAuthType() != 1; i++) {
            settle();
        }
        MMWebActivity page = openedPage();
        // The game gets no login callback while the real-name page is open.
        assertFalse(scripts().toString().contains("doLoginCallback"));
        send(page, 503, new JSONObject().put("param", realName()).toString());
        // Closing the page after 503 lets the held login finish with statusCode 0.
        send(page, 101, "{\"num\":1}");
        assertTrue(awaitScript("gg.sdkMgr.doLoginCallback").contains("statusCode\\\":0"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void birthdayComesFromAnIdOfFifteenOrEighteenDigits() {
        SolvivikSdkEntrance entrance = (SolvivikSdkEntrance) SdkInterfaceAndroidMgr.instance;
        // An 18-character id gives its characters 7–14 as the birthday; a 15-digit id gives "19"
        // plus characters 7–12, so 900101 becomes 19900101; any other length gives null.
        assertEquals("19900101", entrance.extractBirthday("11010119900101123X"));
        assertEquals("19900101", entrance.extractBirthday("110101900101123"));
        assertNull(entrance.extractBirthday("1101011990"));
    }
}
