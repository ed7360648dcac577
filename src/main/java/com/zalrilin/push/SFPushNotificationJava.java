package com.zalrilin.push;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the way to the settings page that turns them on.
 */
public class SFPushNotificationJava {

    public static Activity s_instance;

    public static void init(Activity activity) {
        s_instance = activity;
    }

    public static boolean isOpenPush() {
        return NotificationManagerCompat.from(s_instance).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void runAppPushMgr() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, s_instance.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_instance.startActivity(intent);
    }
}
