package com.zalrilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvivik.union.sdk.project_mm.web_ui.MMWebActivity;
import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayUrlHandler;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;
import com.zalrilin.sdk.ptg.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.UnionServer;

/**
 * Launches AppActivity as Android does (through the manifest's Application), with the union
 * server stand-in listening where developer_config.properties points, and reads what the game's
 * script engine received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static UnionServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected Application app;

    @Before
    public void launch() throws Exception {
        if (server == null) {
            server = new UnionServer(18080, "10001");
            server.start();
        }
        server.loginAuth = false;
        server.payAuth = false;
        server.paySwitch = 0;
        SdkInterfaceAndroidMgr.isSdkInit = -1;
        SdkInterfaceAndroidMgr.isGameInit = false;
        PayUrlHandler.installFailed = false;
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        PayWebHelper.closeAllPages();
        controller.pause().stop().destroy();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The scripts the game received so far, in order. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Runs the main looper until the game has received a script starting with prefix; returns it. */
    protected static String awaitScript(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : scripts()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no script " + prefix + " in " + scripts());
    }

    /** Runs the main looper while the network and the GL thread work. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected void initSdk() throws InterruptedException {
        SdkInterfaceAndroidMgr.checkSdkInit("");
        assertTrue(awaitScript("gg.sdkMgr.doInitCallback").contains("'0'"));
    }

    protected String login() throws InterruptedException {
        ShadowLog.clear();
        grantStorage();
        initSdk();
        SdkInterfaceAndroidMgr.sdkLogin("");
        return awaitScript("gg.sdkMgr.doLoginCallback");
    }

    /** The WebView of an SDK page: the last view under its optional title bar. */
    protected static WebView webView(MMWebActivity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    /** Sends a message to a page's script bridge as the page's script does. */
    protected static void send(MMWebActivity page, int type, String param) throws Exception {
        MMJSInteractive bridge = (MMJSInteractive) shadowOf(webView(page)).getJavascriptInterface(MMWebActivity.JS_INTERFACE);
        bridge.wakeUpNativeObject(new JSONObject().put("type", type).put("param", param).toString());
        settle();
    }

    /** The json the page's script got back through the named function, last call first. */
    protected static JSONObject jsAnswer(MMWebActivity page, String function) throws Exception {
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + function + "("));
        return new JSONObject(url.substring(("javascript:" + function + "(").length(), url.length() - 1));
    }

    /** Logs in, then opens the user center through the float button, as the player does. */
    protected MMWebActivity userCenter() throws Exception {
        login();
        ((android.view.ViewGroup) activity.getWindow().getDecorView()).findViewWithTag("union_float_view").performClick();
        return openedPage();
    }

    /** Builds the SDK page the last call opened, as Android would start it. */
    protected MMWebActivity openedPage() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            } else if (intent.getComponent() == null
                    || !MMWebActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = null;
            }
        }
        assertTrue("no page opened", intent != null);
        return Robolectric.buildActivity(MMWebActivity.class, intent).setup().get();
    }
}
