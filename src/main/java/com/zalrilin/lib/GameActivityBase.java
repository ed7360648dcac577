package com.zalrilin.lib;

import android.os.Bundle;

import com.zalrilin.push.AlarmHelper;
import com.zalrilin.push.HttpUtil;
import com.zalrilin.push.SFPushNotificationJava;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: hands itself to every static bridge the scripts call before the
 * subclass builds its SDK entrance.
 */
public class GameActivityBase extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeInterface.init(this);
        SFBrightnessManager.initBrightness(this);
        SFPermissionHelper.init(this);
        AlarmHelper.init(this);
        HttpUtil.init(this);
        SFPushNotificationJava.init(this);
    }
}
