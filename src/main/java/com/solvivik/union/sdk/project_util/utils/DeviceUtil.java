/*
 * Small device helpers: a blank-string test, an orientation check and opening the dialer.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

public class DeviceUtil {

    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape counts as portrait, including an undefined one.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 打开拨号界面并填好号码，由用户拨出
     */
    public static void dial(Activity activity, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets the dial screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
