/*
 * Posts a status-bar notification that opens a named activity when tapped. doNotify fills one of
 * two builders depending on the platform version, builds a content intent for the class named by
 * packageName with the notification fields as extras, and posts the result under id.
 */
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
     * packageName must be a loadable class name, because it is both the target activity and the
     * channel id; if Class.forName fails, nothing is posted. The same id serves as the
     * PendingIntent request code and as the notification id, so a repeat with that id replaces the
     * shown notification and, through FLAG_UPDATE_CURRENT, its extras.
     */
    public static void doNotify(Context context, String packageName, String ticker, String title,
        String text, int id, int endTime) {
        int icon = context.getApplicationInfo().icon;

        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        // Both builders are created up front; only the one that matches the API level is filled
        // and built.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
        Notification.Builder oreoBuilder = new Notification.Builder(context);

        if (android.os.Build.VERSION.SDK_INT >= 26)
        { // 8.0 起通知需要指定通道
            // Creating a channel that already exists changes nothing, so this can run on every
            // call.
            NotificationChannel channel = new NotificationChannel(packageName, "message",
                NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel); // 创建通道
            oreoBuilder.setChannelId(packageName); // 设置通道
            oreoBuilder.setSmallIcon(icon);
            oreoBuilder.setTicker(ticker);
            oreoBuilder.setContentTitle(title);
            oreoBuilder.setContentText(text);
            oreoBuilder.setAutoCancel(true);

        }
        else
        {
            compatBuilder.setSmallIcon(icon);
            compatBuilder.setTicker(ticker);
            compatBuilder.setContentTitle(title);
            compatBuilder.setContentText(text);
            compatBuilder.setAutoCancel(true);
           
        }
        try {
            Class<?> cls = Class.forName(packageName);
            Intent intent = new Intent(context, cls);
            
            // CLEAR_TOP together with SINGLE_TOP makes a running instance of the activity receive
            // this intent instead of a new instance being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The activity can tell a notification tap from other launches by this action, and it
            // reads the extras set below.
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

            Notification notification;
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                oreoBuilder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
                oreoBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_LIGHTS);
                notification = oreoBuilder.build();
            }
            else
            {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                compatBuilder.setContentIntent(pendingIntent);
                notification = compatBuilder.build();
                // Sound, vibrate and lights, matching the flags set on API 26+.
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            notificationManager.notify(id, notification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
