/*
 * Robolectric tests of app start and of the activity lifecycle, built on the app, controller and
 * activity fields of GameTestBase. The first test checks the application type, the channel ids,
 * and that every static bridge points at the started activity. The second drives the SDK through a
 * permission result, a destroy and a fresh start.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.solvivik.union.sdk.api.UnionApplication;
import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.zalrilin.lib.NativeInterface;
import com.zalrilin.lib.SFBrightnessManager;
import com.zalrilin.lib.SFPermissionHelper;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;
import com.zalrilin.push.AlarmHelper;
import com.zalrilin.push.HttpUtil;
import com.zalrilin.push.SFPushNotificationJava;
import com.zalrilin.sdk.ptg.SolvivikSdkEntrance;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.game.Market.TTAdManagerHolder;

/**
 * A1 start and A13 lifecycle. This class is also the README's start: it launches AppActivity.
 */
public class AppStartTest extends GameTestBase {

    @Test
    public void startLaunchesTheGameWithTheSdkAndEveryBridge() {
        assertTrue(app instanceof UnionApplication);
        // These are the expected values for ChannelManager's sdk id and app id.
        assertEquals(3, ChannelManager.getInstance().getSdkId());
        assertEquals(10001, ChannelManager.getInstance().getAppId());
        assertTrue(controller.get().getWindow() != null && !activity.isFinishing());
        assertTrue(SdkInterfaceAndroidMgr.instance instanceof SolvivikSdkEntrance);
        assertSame(activity, SdkInterfaceAndroidMgr.activity);
        assertNotNull(TTAdManagerHolder.mTTAdNative);
        // These six match the bridges that GameActivityBase.onCreate hands itself to, each of
        // which keeps the activity in its static s_instance.
        assertSame(activity, NativeInterface.s_instance);
        assertSame(activity, SFBrightnessManager.s_instance);
        assertSame(activity, SFPermissionHelper.s_instance);
        assertSame(activity, AlarmHelper.s_instance);
        assertSame(activity, HttpUtil.s_instance);
        assertSame(activity, SFPushNotificationJava.s_instance);
    }

    @Test
    public void lifecycleReachesTheSdkAndDestroyReleasesIt() throws Exception {
        initSdk();
        assertSame(activity, ApplicationCache.getInstance().getmActivity());
        // a refused permission the SDK asked for reaches PermissionUtil, which tells the player
        activity.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // The toast text is compared exactly, so changing the message string breaks this test.
        assertEquals("部分权限未开启，相关功能可能无法使用", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // Destroy must both clear the init flag and drop the cached activity.
        assertFalse(ApplicationCache.isInited);
        assertEquals(null, ApplicationCache.getInstance().getmActivity());
        // a new activity starts the SDK over
        controller = org.robolectric.Robolectric.buildActivity(com.zalrilin.sdk.ptg.AppActivity.class).setup();
        activity = controller.get();
        // Clearing Robolectric's captured log leaves only output from the second start.
        org.robolectric.shadows.ShadowLog.clear();
        // Static fields outlive the destroyed activity, so isSdkInit is set back to -1 before the
        // second initSdk.
        SdkInterfaceAndroidMgr.isSdkInit = -1;
        initSdk();
        // The cache must now hold the new activity, not the destroyed one.
        assertSame(activity, ApplicationCache.getInstance().getmActivity());
    }
}
