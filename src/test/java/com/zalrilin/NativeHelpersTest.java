/*
 * Checks the native helpers that the game's script reaches through SdkInterfaceAndroidMgr,
 * NativeInterface, SFBrightnessManager and SFPermissionHelper, each test starting from the
 * AppActivity that the base class launches. Calls go in directly as static methods. Answers are
 * read back from the scripts logged under the bridge tag, from Robolectric shadows of dialogs,
 * toasts, started intents, window attributes and system services, or from files on disk. Several
 * tests first feed in state through shadows (memory, network, storage, notifications, permissions)
 * and then check that the helper reads it. The log is cleared where a test needs only the
 * callbacks that follow.
 */
package com.zalrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.zalrilin.lib.NativeInterface;
import com.zalrilin.lib.SDKModelEntity;
import com.zalrilin.lib.SFBrightnessManager;
import com.zalrilin.lib.SFPermissionHelper;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;

import java.io.File;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * A10 reward video, A11 player info, A12 channel answers and B1–B11, as the game's script calls them.
 */
public class NativeHelpersTest extends GameTestBase {

    /**
     * Dialogs are read through Robolectric's record of the most recently shown AlertDialog, so
     * each check must follow the call that shows its dialog; before any dialog is shown in a test
     * this gives null.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Polls for up to 200 rounds of 10 ms, about two seconds, for the file to disappear, so a
     * deletion that finishes after the helper returns still passes; on timeout it returns quietly
     * and leaves the verdict to the caller's assertion.
     */
    private static void awaitGone(File file) throws InterruptedException {
        for (int i = 0; i < 200 && file.exists(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void rewardVideoLoadsShowsAndRewardsTheCallersJson() throws Exception {
        // Without a prior initAD the open is refused: a toast asks for the ad to be loaded first,
        // and the callback still fires, carrying an empty request_id.
        SdkInterfaceAndroidMgr.openVideoAd("{\"level\":3}");
        settle();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
        assertTrue(awaitScript("gg.sdkMgr.doOpenVideoAdCallback").contains("request_id\\\":\\\"\\\""));

        // A config with only userId is still not enough, and the callback again carries an empty
        // request_id.
        SdkInterfaceAndroidMgr.initAD("{\"userId\":\"u1\"}");
        ShadowLog.clear();
        SdkInterfaceAndroidMgr.openVideoAd("{\"level\":3}");
        assertTrue(awaitScript("gg.sdkMgr.doOpenVideoAdCallback").contains("request_id\\\":\\\"\\\""));

        // With both userId and extra present the open succeeds and returns true; the log is
        // cleared first so awaitScript cannot match the earlier refusals.
        SdkInterfaceAndroidMgr.initAD("{\"userId\":\"u1\",\"extra\":\"e1\"}");
        ShadowLog.clear();
        assertTrue(SdkInterfaceAndroidMgr.openVideoAd("{\"level\":3}"));
        String open = awaitScript("gg.sdkMgr.doOpenVideoAdCallback");
        // The callback's argument is a quoted JSON string: substring(32) drops the 31 characters
        // of gg.sdkMgr.doOpenVideoAdCallback plus the opening parenthesis, and the closing
        // parenthesis is cut from the end; wrapping the rest as the value of v lets JSONObject
        // unquote it before the inner object is parsed.
        String requestId = new JSONObject(new JSONObject("{\"v\":" + open.substring(32, open.length() - 1) + "}")
                .getString("v")).getString("request_id");
        assertFalse(requestId.isEmpty());
        // The reward callback follows without further calls, and its 28-character prefix is cut
        // the same way; its payload echoes the caller's level, reports result 0 and repeats the
        // request_id handed out on open, which ties the reward to that open.
        String reward = awaitScript("gg.sdkMgr.doVideoAdCallback");
        JSONObject rewarded = new JSONObject(new JSONObject("{\"v\":" + reward.substring(28, reward.length() - 1) + "}")
                .getString("v"));
        assertEquals(3, rewarded.getInt("level"));
        assertEquals(0, rewarded.getInt("result"));
        assertEquals(requestId, rewarded.getString("request_id"));

        // Malformed config is not swallowed: the JSONException from initAD reaches the caller.
        try {
            SdkInterfaceAndroidMgr.initAD("{userId");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void playerInfoMergesAndChannelAnswersAsTheEntranceSays() {
        // No player info exists before the first update.
        assertNull(SdkInterfaceAndroidMgr.getPlayerInfo());
        SdkInterfaceAndroidMgr.updatePlayerInfo("{\"openId\":\"o1\",\"userType\":\"1\",\"roleID\":\"1001\",\"roleName\":\"Hero\","
                + "\"roleLevel\":12,\"serverID\":\"3\",\"serverName\":\"S3\",\"createRoleTime\":\"1\",\"roleLevelupTime\":\"2\","
                + "\"roleVipLevel\":\"0\"}");
        // The second update sends empty strings for everything except roleName and roleLevel. The
        // merge keeps the earlier value wherever the new one is empty, so openId and roleID
        // survive while roleName and roleLevel change; roleLevel arrives first as the number 12,
        // then as the string 13, and reads back as the string 13.
        SdkInterfaceAndroidMgr.updatePlayerInfo("{\"openId\":\"\",\"userType\":\"\",\"roleID\":\"\",\"roleName\":\"Hero2\","
                + "\"roleLevel\":\"13\",\"serverID\":\"\",\"serverName\":\"\",\"createRoleTime\":\"\",\"roleLevelupTime\":\"\","
                + "\"roleVipLevel\":\"\"}");
        SDKModelEntity.PlayerInfo info = SdkInterfaceAndroidMgr.getPlayerInfo();
        assertEquals("o1", info.openId);
        assertEquals("Hero2", info.roleName);
        assertEquals("13", info.roleLevel);
        assertEquals("1001", info.roleID);

        // The channel answers are fixed: any function name is reported as available, the string
        // getters return empty strings, the exit model is 0 and no user is bound.
        assertTrue(SdkInterfaceAndroidMgr.hasFunction("anything"));
        assertEquals("", SdkInterfaceAndroidMgr.getPostData("{}"));
        assertEquals("", SdkInterfaceAndroidMgr.getChannelParameter1());
        assertEquals("", SdkInterfaceAndroidMgr.getChannelParameter2());
        assertEquals("", SdkInterfaceAndroidMgr.getGameSimplename());
        assertEquals("", SdkInterfaceAndroidMgr.getSdkSimplename());
        assertEquals("", SdkInterfaceAndroidMgr.getGameChannelId());
        assertEquals(0, SdkInterfaceAndroidMgr.getExitGameModel());
        assertFalse(SdkInterfaceAndroidMgr.isBindUser());
    }

    @Test
    public void dialogsAnswerTheScript() throws Exception {
        // The network error dialog cannot be cancelled, and its positive button reloads the page
        // through the script bridge. The log is not cleared in this test, so scripts are checked
        // by position, indexes 0 to 3, one per button press in order.
        NativeInterface.netWorkErrorAndExit("网络断开");
        AlertDialog dialog = latestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("网络断开", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("window.location.reload(true)", scripts().get(0));

        // A null message falls back to showing the title text 提示 as the message, and the single
        // button answers NativeDialogCallBack(0).
        NativeInterface.showOneDialog(null);
        dialog = latestDialog();
        assertEquals("提示", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("gg.NativeCall.NativeDialogCallBack(0)", scripts().get(1));

        // The two-button dialog maps the negative button to 1 and the positive button to 0; it is
        // shown once for each press.
        NativeInterface.showTwoDialog("再试一次?");
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("gg.NativeCall.NativeDialogCallBack(1)", scripts().get(2));
        NativeInterface.showTwoDialog("再试一次?");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("gg.NativeCall.NativeDialogCallBack(0)", scripts().get(3));
    }

    @Test
    public void deviceFactsDescribeThisDevice() throws Exception {
        // The device info has four pipe-separated fields. The -1 limit keeps trailing empty
        // fields, so the count stays 4 even when the last field is empty; only fields 1 and 2, the
        // OS and the model, are checked.
        String[] device = NativeInterface.getDeviceInfo().split("\\|", -1);
        assertEquals(4, device.length);
        assertEquals("Android" + Build.VERSION.RELEASE, device[1]);
        assertEquals(Build.MODEL, device[2]);
        // The MB info joins model, SDK level, ANDROID, release and the upper-cased manufacturer
        // with #, and ends with a trailing #.
        assertEquals(Build.MODEL + "#" + Build.VERSION.SDK_INT + "#ANDROID#" + Build.VERSION.RELEASE + "#"
                + Build.MANUFACTURER.toUpperCase() + "#", NativeInterface.getMBInfo());
        assertEquals("Zalrilin", NativeInterface.getAppName());

        // The total memory is reported in MiB: 3221225472 bytes / 1024 / 1024 = 3072.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3221225472L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, NativeInterface.getTotalMemory());

        // With external storage removed the path is empty; once storage is mounted, the path is
        // the external storage directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", NativeInterface.getSDCardPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), NativeInterface.getSDCardPath());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Here the connected Wi-Fi network is set as both the Wi-Fi entry and the active network.
        // The IP is then taken from the Wi-Fi connection info and returned as a dotted string.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertTrue(NativeInterface.isLocalWiFiAvailable());
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager.getConnectionInfo()).setInetAddress(InetAddress.getByName("192.168.1.23"));
        assertEquals("192.168.1.23", NativeInterface.getLocalIpAddress());

        // With no active network and Wi-Fi disconnected, availability is false and the IP lookup
        // returns null rather than an empty string.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        assertFalse(NativeInterface.isLocalWiFiAvailable());
        assertNull(NativeInterface.getLocalIpAddress());
    }

    @Test
    public void pushJsonComesFromTheLaunchingNotificationOnce() throws Exception {
        // Before the activity holds push extras, the answer is the empty object {}.
        assertEquals("{}", NativeInterface.getPushJson(true));
        Intent push = new Intent().putExtra("id", 41).putExtra("endTime", 1900000000)
                .putExtra("title", "活动").putExtra("text", "开始了");
        activity.setIntent(push);
        // Passing false reads the extras without using them up; the next call with true returns
        // the same JSON and consumes it, so a further call gives {} again.
        JSONObject json = new JSONObject(NativeInterface.getPushJson(false));
        assertEquals(41, json.getInt("id"));
        assertEquals("开始了", json.getString("text"));
        assertEquals(json.toString(), NativeInterface.getPushJson(true));
        assertEquals("{}", NativeInterface.getPushJson(true));
    }

    @Test
    public void restartStartsTheLaunchIntentAndEndsTheProcess() {
        // Restart starts AppActivity with FLAG_ACTIVITY_NEW_TASK and then kills this process,
        // which is checked through ShadowProcess against the current pid.
        NativeInterface.reStart();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalrilin.sdk.ptg.AppActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void crashReportKeepsTheLastLogAsUserData() {
        // Only the latest log line is kept: the second reportLog replaces the first under the
        // user-data key dddjs.
        NativeInterface.reportLog("first");
        NativeInterface.reportLog("battle 3 failed");
        assertEquals("battle 3 failed", CrashReport.getUserData(app, "dddjs"));
        NativeInterface.setReportId("player-7");
        assertEquals("player-7", CrashReport.getUserId());
    }

    @Test
    public void filesAreClearedAndFoldersEmptied() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        // Deletion may finish after clearAPK returns, so the test waits for the file to vanish
        // before asserting.
        NativeInterface.clearAPK(apk.getPath());
        awaitGone(apk);
        assertFalse(apk.exists());
        // A second clearAPK on the file, which no longer exists, must not throw.
        NativeInterface.clearAPK(apk.getPath());

        File dir = new File(app.getFilesDir(), "update");
        File nested = new File(dir, "a/b");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "x.js").createNewFile());
        assertTrue(new File(dir, "y.js").createNewFile());
        // clearDir empties the folder recursively, nested subfolders included, but keeps the
        // folder itself.
        NativeInterface.clearDir(dir.getPath());
        awaitGone(new File(dir, "a"));
        awaitGone(new File(dir, "y.js"));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        // Calling clearDir on a folder that does not exist must not throw.
        NativeInterface.clearDir(new File(app.getFilesDir(), "missing").getPath());
    }

    @Test
    public void installApkHandsTheInstallerAContentUri() throws Exception {
        // A path with no file behind it starts nothing.
        NativeInterface.installApk(new File(app.getFilesDir(), "none.apk").getPath());
        assertNull(shadowOf(app).getNextStartedActivity());
        File apk = new File(app.getFilesDir(), "new.apk");
        assertTrue(apk.createNewFile());
        // An existing file goes to the installer as ACTION_VIEW with the APK MIME type and a
        // content URI under the app's provider authority, carrying both read and write URI grants;
        // the masked comparison allows other flags to be set as well.
        NativeInterface.installApk(apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.zalrilin.sdk.ptg.myprovider", install.getData().getAuthority());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, install.getFlags() & grants);
    }

    @Test
    public void screenStaysOnUntilTheLockIsRecovered() throws Exception {
        // AppActivity keeps the screen on from launch. recoverLockScreen clears
        // FLAG_KEEP_SCREEN_ON and cancleLockScreen sets it again; only that bit is compared, so
        // other window flags do not matter.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        SFBrightnessManager.recoverLockScreen();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
        SFBrightnessManager.cancleLockScreen();
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void brightnessReachesTheWindowAndTheNativeSide() throws Exception {
        // The value 128 becomes the window brightness 128 / 255 and is echoed to the native side
        // as doSetBrightnessCallbackCPP(128).
        SFBrightnessManager.setBrightness(128);
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("doSetBrightnessCallbackCPP(128)", awaitScript("doSetBrightnessCallbackCPP"));

        // getBrightness reports the window value on a 0 to 255 scale: 0.5 × 255 = 127.5 comes back
        // as 127, so the fraction is dropped rather than rounded.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = 0.5f;
        activity.getWindow().setAttributes(params);
        SFBrightnessManager.getBrightness();
        assertEquals("doGetBrightnessCallbackCPP(127)", awaitScript("doGetBrightnessCallbackCPP"));

        // Setting -1 removes the window's own brightness, so getBrightness falls back to the
        // system setting, here 200.
        ShadowLog.clear();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        SFBrightnessManager.setBrightness(-1);
        SFBrightnessManager.getBrightness();
        assertEquals("doGetBrightnessCallbackCPP(200)", awaitScript("doGetBrightnessCallbackCPP"));
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissing() {
        // READ is already granted, so the request under code 102 names only WRITE; granted
        // permissions are filtered out before the app asks.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(SFPermissionHelper.isGranted(storage));
        SFPermissionHelper.checkPermission(storage);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Once both permissions are granted, checkPermission asks for nothing, and the last
        // recorded request is still the earlier one.
        grantStorage();
        assertTrue(SFPermissionHelper.isGranted(storage));
        SFPermissionHelper.checkPermission(storage);
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pushPromptOpensTheAppsNotificationSettingsWhenOff() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While notifications are enabled, no prompt is shown.
        SFPermissionHelper.checkPushNotification();
        assertNull(latestDialog());

        // With notifications off the prompt appears. Its confirming 确定 sits on the negative
        // button, and pressing it opens the notification settings page for the package
        // com.zalrilin.sdk.ptg.
        shadowOf(notifications).setNotificationsEnabled(false);
        SFPermissionHelper.checkPushNotification();
        AlertDialog dialog = latestDialog();
        assertEquals("是否开启推送通知?", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.zalrilin.sdk.ptg", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
