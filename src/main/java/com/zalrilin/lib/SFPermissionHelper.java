/*
 * Wraps Android runtime permission checks and a push-notification prompt around one shared
 * GameActivityBase, which init stores. Every other method dereferences that activity, so init must
 * run first. checkPermission asks the system only for permissions not yet granted. isGranted
 * reports whether all of the given permissions are granted. checkPushNotification shows a dialog
 * when SFPushNotificationJava reports push as off.
 */
package com.zalrilin.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalrilin.push.SFPushNotificationJava;

import java.util.ArrayList;
import java.util.List;

public class SFPermissionHelper
{
    /**
     * Set only by init and null until then; every method here reads it without a null check.
     */
    public static GameActivityBase s_instance;

    public static void init(GameActivityBase instance)
    {
        s_instance = instance;
    }

    public static void checkPermission(@NonNull String[] permissions)
    {
        // Runtime permissions exist only from API 23, so on older devices nothing is requested.
        if (Build.VERSION.SDK_INT >= 23)
        {
            //权限集合
            List<String> mPermissionList = new ArrayList<>();

            for (String p : permissions)
            {
                Log.i("permission1", p);
                int permission = s_instance.checkSelfPermission(p);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    Log.i("permission2", p);
                    mPermissionList.add(p);
                }
            }

            // Skips the request when the filtered list is empty, for example when everything is
            // already granted or the input array is empty.
            if (mPermissionList.size() > 0)
            {
                String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]); //将List转为数组
                // 102 goes to the system as the request code and comes back to the activity's
                // permission-result handler.
                s_instance.requestPermissions(requestPermissions, 102);
            }
        }
    }

    public static boolean isGranted(@NonNull String[] permissions)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            // Returns false at the first denied permission, without checking the rest.
            for (String p : permissions)
            {
                int permission = s_instance.checkSelfPermission(p);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        // Reached below API 23, for an empty array, or when every permission is granted.
        return true;
    }

    public static void checkPushNotification()
    {
        boolean isOpen = SFPushNotificationJava.isOpenPush();
        if (!isOpen)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
            // The positive button has an empty handler and only dismisses the dialog; the negative
            // button calls runAppPushMgr.
            builder.setMessage("是否开启推送通知?").setPositiveButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            }).setNegativeButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    SFPushNotificationJava.runAppPushMgr();
                }
            });

            AlertDialog ad = builder.create();
            ad.show();
        }

    }
}
