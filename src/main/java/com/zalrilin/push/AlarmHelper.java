/*
 * Schedules local push notifications through AlarmManager and turns a downloaded server push list
 * into further alarms. Daily alarms come from startAlarm, which maps a code to a fixed clock time
 * via getTimeByAction and fires ServiceReceiver with the code as the broadcast action;
 * startAllAlarms does this for every code in allAlarms. checkServerNotification saves its
 * arguments in preferences, downloads a JSON push list with HttpUtil and passes each matching
 * entry to the JSONObject overload of startServerAlarm. That overload computes an offset and hands
 * a JSON description to SFAlarmManager. init must run first, because the methods without a Context
 * argument take it from s_instance.
 */
package com.zalrilin.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHelper {

    /**
     * Holds the last array parsed by getPushInfoById and is replaced on each call that finds
     * stored JSON.
     */
    private static PushInfo[] pushInfos = null;
    /**
     * Set by init; wherever no Context is passed in, the application context is taken from this
     * activity.
     */
    public static Activity s_instance;
    /**
     * 24 h × 60 min × 60 s × 1000 ms, the repeat interval of the daily alarms.
     */
    public static final long   ONE_DAY_MILLSECOND        = 86400000;
    /**
     * Alarm codes, mapped to clock times by getTimeByAction and used as broadcast actions; for
     * example DAY_OF_TWELVE_PUSH fires at 11:58 and DAY_OF_EIGHTY_THIRTY_PUSH at 20:28.
     */
    public static final int    DAY_OF_TWELVE_PUSH        = 12;
    public static final int    DAY_OF_EIGHTEEN_PUSH      = 18;
    public static final int    DAY_OF_TWENTY_PUSH        = 20;
    public static final int    DAY_OF_NINETEEN_PUSH      = 19;
    public static final int    DAY_OF_EIGHTY_THIRTY_PUSH = -17;
    public static final int    DAY_OF_EIGHTY_FIFTY_PUSH  = -18;
    public static final int    DAY_OF_TWENTY_ONE_PUSH    = 21;
    public static final int    DAY_OF_TWENTY_TWO_PUSH    = 22;
    /**
     * The eight codes that startAllAlarms schedules, one daily alarm each.
     */
    public static final int[] allAlarms =new int[] { DAY_OF_TWELVE_PUSH, DAY_OF_EIGHTEEN_PUSH,
        DAY_OF_NINETEEN_PUSH, DAY_OF_TWENTY_PUSH, DAY_OF_EIGHTY_THIRTY_PUSH, DAY_OF_EIGHTY_FIFTY_PUSH,
        DAY_OF_TWENTY_ONE_PUSH, DAY_OF_TWENTY_TWO_PUSH };

    /**
     * Added to a PushInfo id to form its broadcast action, so id 5 gives the action "105".
     */
    public static final int SERVER_PUSH = 100;

    public static void init(Activity activity) {
        s_instance = activity;
    }

    /**
     * Requires init to have been called, otherwise s_instance is null.
     */
    public static void startAlarm(int requestCode) {
        startAlarm(s_instance.getApplicationContext(), requestCode);
    }

    /**
     * Schedules a repeating daily wakeup alarm at the code's clock time, today if that time is
     * still ahead and tomorrow otherwise.
     */
    public static void startAlarm(Context context, int requestCode) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int [] times = getTimeByAction(requestCode);
        calendar.set(Calendar.HOUR_OF_DAY, times[0]);
        calendar.set(Calendar.MINUTE, times[1]);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long selectTime = calendar.getTimeInMillis();

        // Example: at 19:00 with code 12 (11:58) the time has passed, so the first trigger is
        // 11:58 on the next day.
        if (currentTimeMillis > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        Log.i("dzz", "selectTime:" + selectTime);
        Intent intent = new Intent(context, ServiceReceiver.class);
        // The action carries the code, so each code yields a distinct PendingIntent and calling
        // again with the same code replaces that alarm instead of adding a second one.
        // ServiceReceiver treats any action other than push_dddjs as a cue to check the server.
        intent.setAction("" + requestCode);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, ONE_DAY_MILLSECOND, pIntent);
    }

    public static void startAllAlarms() {
        for (int i = 0; i < allAlarms.length; i++) {
            startAlarm(allAlarms[i]);
        }
    }

    /**
     * Sets a one-shot alarm at info.getTime(), which is compared with the current time in
     * milliseconds; a time already past is dropped without scheduling anything.
     */
    public static void startServerAlarm(Context context, PushInfo info) {

        long currentTimeMillis = System.currentTimeMillis();
        long time = info.getTime();
        if (currentTimeMillis > time) {
            return;
        }
        Log.i("dzz", "selectTime:" + time);
        Intent intent = new Intent(context, ServiceReceiver.class);
        intent.setAction("" + (info.getId() + SERVER_PUSH));
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pIntent);
    }

    /**
     * Reads the JSON array stored under pushinfos, parses it with Gson and returns the first entry
     * whose id matches. Returns null when nothing is stored, no id matches or parsing throws.
     */
    public static PushInfo getPushInfoById(int id) {
        String json = "";
        Context context = s_instance.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("dzz_pushinfos",
            Context.MODE_PRIVATE);
        json = preferences.getString("pushinfos", "");

        if (json != "") {

            try {
                Gson gson = new Gson();
                pushInfos = gson.fromJson(json, PushInfo[].class);
                for (int j = 0; j < pushInfos.length; j++) {
                    if (pushInfos[j].getId() == id) {
                        return pushInfos[j];
                    }
                }
            } catch (Exception e) {
                Log.i("dzz", "json format error");
            }
        }
        return null;
    }

    /**
     * Replays the last arguments saved by checkServerNotification; if nothing was saved the path
     * is empty and the check does nothing. The HTTP request blocks, so ServiceReceiver calls this
     * on a new thread.
     */
    public static void checkServerNotificationByService() {
        String pushPath = "";
        int serverId = -1;
        int platFormType = -1;
        Context context = s_instance.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("dddjs_PushPath",
            Context.MODE_PRIVATE);
        pushPath = preferences.getString("PushPath", "");
        serverId = preferences.getInt("ServerId", -1);
        platFormType = preferences.getInt("PlatFormType", -1);
        checkServerNotification(pushPath, serverId, platFormType);
    }

    /**
     * Saves the arguments first so that later alarms can repeat the check, then fetches pushPath
     * synchronously. The response is expected as {"push_list":[...]}, where each entry lists
     * server_ids and platform_ids; an entry is scheduled only if both lists contain the given
     * values. An exception while parsing ends the loop, so later entries are skipped.
     */
    public static void checkServerNotification(String pushPath,int serverId,int platFormType) {

        System.out.println("+++++++ checkServerNotification +++++++");
        if (pushPath != null && !pushPath.isEmpty()) {
            SharedPreferences preferences = s_instance.getApplicationContext().getSharedPreferences(
                "dddjs_PushPath", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PushPath", pushPath);
            editor.putInt("ServerId", serverId);
            editor.putInt("PlatFormType", platFormType);
            editor.commit();
            
           
            int code = HttpUtil.doGet(pushPath);
            String json = HttpUtil.getResult();
            System.out.println("+++++++ checkServerNotification123 +++++++" + code + json);
            if (code == 200) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONArray array = obj.getJSONArray("push_list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        boolean isServerOk = false;

                        JSONArray servers = subObj.getJSONArray("server_ids");
                        for (int j = 0; j < servers.length(); j++) {
                            if (serverId == servers.getInt(j)) {
                                isServerOk = true;
                                break;
                            }
                        }
                        boolean isPlatFormOk = false;
                        JSONArray platform = subObj.getJSONArray("platform_ids");
                        for (int k = 0; k < platform.length(); k++) {
                            if (platFormType == platform.getInt(k)) {
                                isPlatFormOk = true;
                                break;
                            }
                        }
                        if (isServerOk && isPlatFormOk) {
                            System.out.println("+++++++ add startServerAlarm +++++++");
                            startServerAlarm(s_instance.getApplicationContext(), subObj);
                        }
                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        Log.i("dzz", "json format error");
                    }
                }

            }

            Log.i("dzz", "result:" + json);
        }
    }

    /**
     * Returns {hour, minute} for a code; an unknown code falls through to {0, 0}, which is
     * midnight.
     */
    public static int[] getTimeByAction(int action) {
        int hour = 0;
        int minute = 0;

        switch (action) {
            case DAY_OF_TWELVE_PUSH:
                hour = 11;
                minute = 58;
                break;

            case DAY_OF_EIGHTEEN_PUSH:
                hour = 17;
                minute = 58;
                break;

            case DAY_OF_NINETEEN_PUSH:
                hour = 18;
                minute = 58;
                break;

            case DAY_OF_TWENTY_PUSH:
                hour = 19;
                minute = 58;
                break;

            case DAY_OF_EIGHTY_THIRTY_PUSH:
                hour = 20;
                minute = 28;
                break;

            case DAY_OF_EIGHTY_FIFTY_PUSH:
                hour = 20;
                minute = 48;
                break;

            case DAY_OF_TWENTY_ONE_PUSH:
                hour = 20;
                minute = 58;
                break;

            case DAY_OF_TWENTY_TWO_PUSH:
                hour = 22;
                minute = 0;
                break;

            default:
                break;
        }
        return new int[]{hour,minute};
    }

    /**
     * Builds the JSON handed to SFAlarmManager: the texts, endTime, id, the class to open, and
     * triggerOffset, the seconds from now to the next firing. An entry without an interval fires
     * once and is dropped when its start has passed, and every entry is dropped once the current
     * time is past end.
     */
    public static void startServerAlarm(Context context, JSONObject subObj) {
        JSONObject obj = new JSONObject();
        boolean hasNext = true;

        try {
            int nowSeconds = (int) (System.currentTimeMillis() / 1000);
            // seconds until the push start time
            int triggerOffset = subObj.getInt("sta") - nowSeconds;
            int endtime = subObj.getInt("end");
            obj.put("ticker", subObj.getString("content"));
            obj.put("title", subObj.getString("title"));
            obj.put("text", subObj.getString("content"));
            obj.put("endTime", endtime);
            // A missing or null interTime means a single notification.
            int intertime = !subObj.isNull("interTime") ? subObj.getInt("interTime") : 0;
            if (nowSeconds > endtime) {
                hasNext = false;
            }
            if (intertime > 0) {
                obj.put("intervalAtMillis", intertime);
                // The start has already passed, so the offset moves to the next multiple of the
                // interval after the start. Example: start 100 s ago and interval 30 give 100/30 =
                // 3.33, fraction 0.33, 30 × 0.33 = 10, offset 30 − 10 = 20, which is 120 s after
                // the start. An exact multiple, such as 90 s ago, gives a full interval of 30.
                if (triggerOffset <= 0) {
                    float elapsedIntervals = (float) (-triggerOffset) / intertime;
                    triggerOffset = intertime - (int) (intertime * (elapsedIntervals - (int) elapsedIntervals));
                }
            }
            else {
                obj.put("tag", "once");
                if (triggerOffset <= 0) {
                    hasNext = false;
                }
            }
            obj.put("triggerOffset", triggerOffset);
            obj.put("id",subObj.getInt("puid"));
            // SFNotification loads this string as an activity class and also uses it as the
            // notification channel id.
            obj.put("packageName", "com.zalrilin.sdk.ptg.AppActivity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("+++++++ checkServerNotification +++++++" + obj.toString());
        if (hasNext) {
            System.out.println("+++++++ checkServerNotification add +++++++" + obj.toString());
            SFAlarmManager.alarmNotify(context,obj.toString());
        }
    }
   
}
