package com.zalrilin.lib;

import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.zalrilin.push.AlarmHelper;
import com.zalrilin.push.HttpUtil;
import com.zalrilin.push.SFPushNotificationJava;
import com.zalrilin.res.ResourceIds;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: starts the crash reporter, then hands itself to every static bridge
 * the scripts call before the subclass builds its SDK entrance.
 */
public class GameActivityBase extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext(), getString(ResourceIds.StringIds.bugly_app_id), false);
        NativeInterface.init(this);
        SFBrightnessManager.initBrightness(this);
        SFPermissionHelper.init(this);
        AlarmHelper.init(this);
        HttpUtil.init(this);
        SFPushNotificationJava.init(this);
    }
}
