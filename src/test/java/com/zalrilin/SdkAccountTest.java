/*
 * Drives the account SDK through SdkInterfaceAndroidMgr the way the game script calls it. Each
 * test checks three things: the script callbacks sent back (read with awaitScript and scripts),
 * the union server's records in server.users and server.roles, and the views and pages the SDK
 * opens. Login, init, storage permission, page lookup and page messages come from helpers
 * inherited from GameTestBase. useAppId swaps the channel config held by the ApplicationCache
 * singleton, and tests that change it put 10001 back in a finally block so a failed assertion
 * cannot leak the other id.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_mm.web_ui.MMWebActivity;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A2 init, A3 login, A4 logout, A5 role data, A8 apk url, A9 exit and D10 the float button, as the
 * game's script starts them, against the union server stand-in.
 */
public class SdkAccountTest extends GameTestBase {

    /**
     * A format template whose one %d is enterType. All other role fields are fixed, so the
     * submitted records differ only where the SDK derives them.
     */
    private static final String ENTER = "{\"enterType\":%d,\"openId\":\"o1\",\"userType\":1,\"roleID\":1001,"
            + "\"roleName\":\"Hero\",\"roleLevel\":12,\"serverID\":3,\"serverName\":\"S3\",\"loginData\":\"\","
            + "\"createRoleTime\":\"1700000000\"}";

    /**
     * Turns a callback script into the JSON it carries. For
     * gg.sdkMgr.doLoginCallback("{\"statusCode\":0}"), the argument is taken as a quoted string,
     * unescaped, then parsed as {"statusCode":0}.
     */
    private static JSONObject loginResult(String script) throws Exception {
        // Removes the fixed prefix and the closing parenthesis, leaving only the quoted argument.
        String quoted = script.substring("gg.sdkMgr.doLoginCallback(".length(), script.length() - 1);
        // Wrapping the argument as a JSON value lets org.json undo the string escaping before the
        // inner text is parsed.
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    private void useAppId(String appId) {
        Map<String, String> config = new HashMap<>();
        config.put("Union_APPID", appId);
        config.put("Union_SDK_ID", "3");
        config.put("Union_SDK_VERSION", "1.0.0");
        // The SDK page URLs asserted in these tests are built from this base, such as
        // /union/h5/login.
        config.put("Union_URL", "http://127.0.0.1:18080/union/");
        ApplicationCache.getInstance().setmChannelConfig(new ChannelConfig(app, config));
    }

    private View floatView() {
        // Returns null when no float button is attached to the activity's window.
        return ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag("union_float_view");
    }

    @Test
    public void initRefusedOrServerDownReportsFailure() throws Exception {
        useAppId("99999");
        try {
            // The server refuses app id 99999, and init answers '1'.
            SdkInterfaceAndroidMgr.checkSdkInit("");
            assertEquals("gg.sdkMgr.doInitCallback('1')", awaitScript("gg.sdkMgr.doInitCallback"));
        } finally {
            useAppId("10001");
        }
        // Second failure path: with the server stopped, init also answers '1'.
        server.stop();
        server = null;
        // Clearing the log first keeps the earlier init callback from answering the next wait.
        ShadowLog.clear();
        SdkInterfaceAndroidMgr.checkSdkInit("");
        assertEquals("gg.sdkMgr.doInitCallback('1')", awaitScript("gg.sdkMgr.doInitCallback"));
    }

    @Test
    public void firstLoginRegistersThenLaterLoginsGoByToken() throws Exception {
        int accounts = server.users.size();
        JSONObject first = loginResult(login());
        assertEquals(0, first.getInt("statusCode"));
        String userId = first.getString("openid");
        // The key handed to the game equals the sign the server stored for that user.
        assertEquals(server.users.get(userId).get("sign"), first.getString("key"));
        assertNotNull(floatView());

        ShadowLog.clear();
        SdkInterfaceAndroidMgr.sdkLogin("");
        JSONObject second = loginResult(awaitScript("gg.sdkMgr.doLoginCallback"));
        assertEquals(userId, second.getString("openid"));
        assertEquals(server.users.get(userId).get("sign"), second.getString("key"));
        // Both logins together add only one account, so the second one reused the saved token and
        // did not register again.
        assertEquals(accounts + 1, server.users.size());
    }

    @Test
    public void accountLoginAnswersItsOwnCallback() throws Exception {
        String userId = loginResult(login()).getString("openid");
        Map<String, Object> user = server.users.get(userId);
        final String[] answer = new String[1];
        ShadowLog.clear();
        // Logs in with the stored user name and password through ChannelManager directly, with its
        // own listener.
        ChannelManager.getInstance().loginWithAccount((String) user.get("userName"), (String) user.get("password"),
                new CallBackListener<String>() {
                    @Override
                    public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                        answer[0] = requestCode + " " + success + " " + info;
                    }
                });
        // The answer comes back asynchronously, so each settle pass gives it another chance, up to
        // 300.
        for (int i = 0; i < 300 && answer[0] == null; i++) {
            settle();
        }
        assertNotNull(answer[0]);
        // The listener sees request code 2, success, and info containing the user id.
        assertTrue(answer[0], answer[0].startsWith("2 true") && answer[0].contains(userId));
        // No doLoginCallback is sent, so this login path answers only its own listener.
        assertFalse(scripts().toString().contains("doLoginCallback"));
    }

    @Test
    public void loginRefusedReportsTheServersText() throws Exception {
        grantStorage();
        initSdk();
        // Init has already succeeded with 10001, so the refusal comes from the login request
        // itself.
        useAppId("99999");
        try {
            SdkInterfaceAndroidMgr.sdkLogin("");
            JSONObject result = loginResult(awaitScript("gg.sdkMgr.doLoginCallback"));
            assertEquals(1, result.getInt("statusCode"));
            // The server's refusal text is passed to the game as des.
            assertEquals("应用不存在", result.getString("des"));
        } finally {
            useAppId("10001");
        }
    }

    @Test
    public void expiredTokenClearsTheUserAndOpensTheLoginPage() throws Exception {
        String userId = loginResult(login()).getString("openid");
        // Changing the token on the server makes the one the SDK saved no longer match.
        server.users.get(userId).put("token", "replaced");
        ShadowLog.clear();
        SdkInterfaceAndroidMgr.sdkLogin("");
        JSONObject result = loginResult(awaitScript("gg.sdkMgr.doLoginCallback"));
        assertEquals(1, result.getInt("statusCode"));
        assertEquals("登录已过期，请重新登录", result.getString("des"));
        // Expiry clears the cached user and sends the player to the login page.
        assertNull(ApplicationCache.getInstance().getUserModel());
        assertTrue(shadowOf(webView(openedPage())).getLastLoadedUrl().endsWith("/union/h5/login"));
    }

    @Test
    public void storageDeniedShowsTheDialogAndNoLogin() throws Exception {
        // Without grantStorage, login stops at the permission dialog.
        initSdk();
        SdkInterfaceAndroidMgr.sdkLogin("");
        AlertDialog dialog = null;
        // The dialog may appear after a delay, so this polls for up to 3 s.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(10);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals("未允许存储权限，游戏无法运行，请设置应用权限。", shadowOf(dialog).getMessage().toString());
        settle();
        assertFalse(scripts().toString().contains("doLoginCallback"));
    }

    @Test
    public void loginBeforeInitInitsFirst() throws Exception {
        grantStorage();
        // initSdk is not called first; login still returns statusCode 0, so it runs init itself.
        SdkInterfaceAndroidMgr.sdkLogin("");
        assertEquals(0, loginResult(awaitScript("gg.sdkMgr.doLoginCallback")).getInt("statusCode"));
    }

    @Test
    public void logoutThenLoginGoesThroughTheLoginPage() throws Exception {
        String userId = loginResult(login()).getString("openid");
        ShadowLog.clear();
        SdkInterfaceAndroidMgr.sdkLogout("");
        assertEquals("gg.sdkMgr.doLogoutCallback('0')", awaitScript("gg.sdkMgr.doLogoutCallback"));
        // Logout removes the float button.
        assertNull(floatView());

        SdkInterfaceAndroidMgr.sdkLogin("");
        MMWebActivity page = openedPage();
        JSONObject user = new JSONObject(server.users.get(userId));
        // Message 500 carries the user record under param.data.data; it completes the login and
        // closes the page.
        send(page, 500, new JSONObject().put("param", new JSONObject().put("data",
                new JSONObject().put("data", user))).toString());
        JSONObject result = loginResult(awaitScript("gg.sdkMgr.doLoginCallback"));
        assertEquals(userId, result.getString("openid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void floatButtonOpensTheUserCenterWhosePageLogoutReachesTheGameOnce() throws Exception {
        login();
        floatView().performClick();
        MMWebActivity page = openedPage();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("/union/h5/userCenter"));
        ShadowLog.clear();
        // Message 501 from the user-center page logs out.
        send(page, 501, "{}");
        awaitScript("gg.sdkMgr.doLogoutCallback('0')");
        settle();
        // Exactly one script after the log was cleared shows that the logout reached the game
        // once.
        assertEquals(1, scripts().size());
        assertNull(floatView());
        assertTrue(page.isFinishing());
    }

    @Test
    public void roleDataIsSubmittedWithTheTypeLevelAndTimeOfEachCall() throws Exception {
        login();
        int before = server.roles.size();
        // Two enter calls with enterType 0 and 1, plus one level-up, should produce three role
        // submissions.
        SdkInterfaceAndroidMgr.onEnterGame(String.format(ENTER, 0));
        SdkInterfaceAndroidMgr.onEnterGame(String.format(ENTER, 1));
        SdkInterfaceAndroidMgr.playerLevelUp("{\"roleLevel\":13,\"roleLevelupTime\":\"1700003600\"}");
        // Submissions are sent asynchronously, so this waits for all three.
        for (int i = 0; i < 300 && server.roles.size() < before + 3; i++) {
            settle();
        }
        assertEquals(before + 3, server.roles.size());
        // Records are keyed by dataType, since the order they arrive in is not relied on.
        Map<String, Map<String, String>> byType = new HashMap<>();
        for (Map<String, String> role : server.roles.subList(before, before + 3)) {
            byType.put(role.get("dataType"), role);
        }
        for (int type = 1; type <= 3; type++) {
            Map<String, String> role = byType.get(String.valueOf(type));
            // The two enter records (types 1 and 2) keep level 12 and the create time; the
            // level-up record (type 3) has level 13 and its own time.
            assertEquals(type < 3 ? "12" : "13", role.get("roleLevel"));
            assertEquals(type < 3 ? "1700000000" : "1700003600", role.get("roleLevelUpTime"));
            // The level-up call carries no create time, yet its record keeps the one from the
            // earlier enter data.
            assertEquals("1700000000", role.get("roleCreateTime"));
            assertEquals("1001", role.get("roleID"));
        }
    }

    @Test
    public void apkUrlComesFromTheInitAnswer() throws Exception {
        // Before init the APK URL is empty; after init it holds the value from the init answer.
        assertEquals("", SdkInterfaceAndroidMgr.getApkUrl());
        initSdk();
        assertEquals("http://127.0.0.1:18080/union/apk/game.apk", SdkInterfaceAndroidMgr.getApkUrl());
    }

    @Test
    public void exitAndTheBackKeyAnswerTheGame() throws Exception {
        SdkInterfaceAndroidMgr.onExitGame("");
        assertEquals("gg.sdkMgr.doExitGameCallback('0')", awaitScript("gg.sdkMgr.doExitGameCallback"));
        ShadowLog.clear();
        // The back key is not consumed, yet it still sends the exit callback, and the activity
        // keeps running.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("gg.sdkMgr.doExitGameCallback('0')", awaitScript("gg.sdkMgr.doExitGameCallback"));
        assertFalse(activity.isFinishing());
    }
}
