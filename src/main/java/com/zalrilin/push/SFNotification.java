package com.zalrilin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏消息帮助类
 */
public class SFNotification {

    /**
     * packageName serves as both the channel id and the class the tap opens. If Class.forName
     * fails, nothing is posted. id also serves as the PendingIntent request code, so a repeated id
     * replaces the earlier notification.
     */
    public static void doNotify(Context context, String packageName, String ticker, String title,
        String text, int id, int endTime) {
        int icon = context.getApplicationInfo().icon;

        NotificationManager mManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        // Both builders are created, but only the one matching the SDK level is used.
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);
        Notification.Builder orio = new Notification.Builder(context);

        // Creating a channel that already exists with the same values has no effect, so calling
        // this on every notify is harmless.
        if (android.os.Build.VERSION.SDK_INT >= 26)
        { // 8.0 起通知需要指定通道
            NotificationChannel channel = new NotificationChannel(packageName, "message",
                NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(channel); // 创建通道
            orio.setChannelId(packageName); // 设置通道
            orio.setSmallIcon(icon);
            orio.setTicker(ticker);
            orio.setContentTitle(title);
            orio.setContentText(text);
            orio.setAutoCancel(true);

        }
        else
        {
            localBuilder.setSmallIcon(icon);
            localBuilder.setTicker(ticker);
            localBuilder.setContentTitle(title);
            localBuilder.setContentText(text);
            localBuilder.setAutoCancel(true);
           
        }
        try {
            Class<?> cls = Class.forName(packageName);
            Intent intent = new Intent(context, cls);
            
            // Together with SINGLE_TOP, this reuses an existing instance of the activity instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // ServiceReceiver uses this same action string for a ready notification payload.
            intent.setAction("push_dddjs");

            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putString("packageName", packageName);
            bundle.putString("ticker", ticker);
            bundle.putString("title", title);
            bundle.putString("text", text);
            bundle.putInt("endTime", endTime);
            intent.putExtras(bundle);
            System.out.println("JSONObject localJSONObject:--" + bundle.getInt("id") + id);

            Notification localNotification;
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                orio.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
                orio.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_LIGHTS);
                localNotification = orio.build();
            }
            else
            {
                PendingIntent localPendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                localBuilder.setContentIntent(localPendingIntent);
                localNotification = localBuilder.build();
                // 1 | 2 | 4 is sound, vibrate and lights, matching the flags set on API 26+.
                localNotification.defaults = 1;
                localNotification.defaults |= 2;
                localNotification.defaults |= 4;
            }
            mManager.notify(id, localNotification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
