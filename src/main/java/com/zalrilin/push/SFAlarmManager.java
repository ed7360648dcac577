package com.zalrilin.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules a notification alarm that ServiceReceiver turns into a notification.
 */
public class SFAlarmManager {

    /**
     * Reads the keys AlarmHelper.startServerAlarm builds: triggerOffset and intervalAtMillis are in
     * seconds, and "tag":"once" means the alarm fires once. The id keeps each push's alarm apart.
     */
    public static void alarmNotify(Context context, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int id = obj.getInt("id");
            Intent intent = new Intent(context, ServiceReceiver.class);
            intent.setAction("push_dddjs");
            intent.putExtra("packageName", obj.getString("packageName"));
            intent.putExtra("ticker", obj.optString("ticker"));
            intent.putExtra("title", obj.optString("title"));
            intent.putExtra("text", obj.optString("text"));
            intent.putExtra("id", id);
            intent.putExtra("endTime", obj.optInt("endTime"));
            PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long triggerAt = System.currentTimeMillis() + obj.getLong("triggerOffset") * 1000;
            if ("once".equals(obj.optString("tag"))) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt,
                        obj.getLong("intervalAtMillis") * 1000, pIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
