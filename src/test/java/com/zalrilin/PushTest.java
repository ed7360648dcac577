/*
 * Tests the game's push features under Robolectric. It covers the daily alarms AlarmHelper sets,
 * push lists fetched over HTTP from a local server, the ServiceReceiver that repeats the fetch and
 * posts notifications, and HttpUtil's GET and POST. Each test gets its own HttpServer on a free
 * loopback port. The test thread sets the status and body the server answers with and reads back
 * the last request body it received. Alarms are checked through the AlarmManager shadow and the
 * intents saved inside their PendingIntents.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalrilin.push.AlarmHelper;
import com.zalrilin.push.HttpUtil;
import com.zalrilin.push.ServiceReceiver;
import com.zalrilin.sdk.ptg.AppActivity;
import com.zalrilin.lib.NativeInterface;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * C1–C4: daily alarms, server pushes from a push server on this machine, the alarm receiver and
 * the notifications it posts.
 */
public class PushTest extends GameTestBase {
    private HttpServer pushServer;
    /**
     * The test thread writes these and the server's handler thread reads them, hence volatile;
     * every request is answered with the current status and body.
     */
    private volatile int pushStatus = 200;
    private volatile String pushBody = "{}";
    /**
     * Holds the body of the latest request; the handler sets it before replying.
     */
    private volatile String lastPost;
    private String pushUrl;

    @Before
    public void startPushServer() throws Exception {
        // Port 0 lets the system pick a free port, so pushUrl has to be built from getAddress()
        // after binding.
        pushServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pushServer.createContext("/push", exchange -> {
            lastPost = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = pushBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(pushStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pushServer.start();
        pushUrl = "http://127.0.0.1:" + pushServer.getAddress().getPort() + "/push";
    }

    @After
    public void stopPushServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        pushServer.stop(0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Builds one push_list item, with sta and end in seconds and one server id and one platform
     * id; title and content carry the puid so each alarm can be told apart.
     */
    private static JSONObject entry(int puid, long sta, long end, int interTime, int server, int platform) throws Exception {
        JSONObject entry = new JSONObject().put("puid", puid).put("sta", sta).put("end", end)
                .put("title", "活动" + puid).put("content", "内容" + puid)
                .put("server_ids", new JSONArray().put(server)).put("platform_ids", new JSONArray().put(platform));
        // interTime is added only when positive, so one-shot entries carry no interTime key at
        // all.
        return interTime > 0 ? entry.put("interTime", interTime) : entry;
    }

    private static Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Returns the intent the alarm's PendingIntent will deliver, which is where the alarm code
        // and push fields are kept.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void dailyAlarmsFireAtTheirTimeTodayOrTomorrow() {
        AlarmHelper.startAllAlarms();
        AlarmHelper.startAlarm(99);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // There is one alarm for each entry of allAlarms, plus one for the extra code 99.
        assertEquals(AlarmHelper.allAlarms.length + 1, scheduled.size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The action string is the alarm's code in decimal, which getTimeByAction maps back to
            // {hour, minute}.
            int code = Integer.parseInt(alarmIntent(alarm).getAction());
            int[] time = AlarmHelper.getTimeByAction(code);
            Calendar expected = Calendar.getInstance();
            expected.set(Calendar.HOUR_OF_DAY, time[0]);
            expected.set(Calendar.MINUTE, time[1]);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            // A time already past today moves to tomorrow. At 21:00, a 20:58 alarm is expected
            // tomorrow at 20:58.
            if (expected.getTimeInMillis() < now) {
                expected.add(Calendar.DAY_OF_MONTH, 1);
            }
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmHelper.ONE_DAY_MILLSECOND, alarm.interval);
            assertEquals("code " + code, expected.getTimeInMillis(), alarm.triggerAtTime);
            assertEquals(ServiceReceiver.class.getName(), alarmIntent(alarm).getComponent().getClassName());
            // DAY_OF_TWENTY_ONE_PUSH fires at 20:58.
            if (code == AlarmHelper.DAY_OF_TWENTY_ONE_PUSH) {
                assertEquals(20, time[0]);
                assertEquals(58, time[1]);
            }
            // Code 99 is not in the fixed list, yet it still gets a trigger time in the future.
            if (code == 99) {
                assertTrue(alarm.triggerAtTime > now);
            }
        }
    }

    @Test
    public void serverPushSchedulesTheEntriesForThisServerAndPlatform() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The five entries cover: 1 starts later and fires once; 2 started 600 s ago and repeats
        // hourly; 3 targets platform 9; 4 has started and has no interval; 5 has already ended.
        // Only 1 and 2 are scheduled.
        pushBody = new JSONObject().put("push_list", new JSONArray()
                .put(entry(1, now + 600, now + 7200, 0, 5, 2))
                .put(entry(2, now - 600, now + 7200, 3600, 5, 2))
                .put(entry(3, now + 600, now + 7200, 0, 5, 9))
                .put(entry(4, now - 600, now + 7200, 0, 5, 2))
                .put(entry(5, now - 7200, now - 600, 3600, 5, 2))).toString();
        AlarmHelper.checkServerNotification(pushUrl, 5, 2);
        // The push URL is kept in preferences so the receiver can repeat the query later.
        assertEquals(pushUrl, app.getSharedPreferences("dddjs_PushPath", 0).getString("PushPath", ""));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = alarmIntent(alarm);
            assertEquals("push_dddjs", intent.getAction());
            assertEquals(AppActivity.class.getName(), intent.getStringExtra("packageName"));
            if (intent.getIntExtra("id", 0) == 1) {
                assertEquals(0, alarm.interval);
                // The tolerance is 2000 ms, because the clock moves between building the list and
                // scheduling.
                assertEquals((now + 600) * 1000, alarm.triggerAtTime, 2000.0);
                assertEquals("活动1", intent.getStringExtra("title"));
            } else {
                assertEquals(2, intent.getIntExtra("id", 0));
                assertEquals(3600 * 1000L, alarm.interval);
                // The next repeat after a past start is sta + interTime, which is (now - 600) +
                // 3600 = now + 3000.
                assertEquals((now + 3000) * 1000, alarm.triggerAtTime, 2000.0);
            }
        }

        // A 500 answer schedules nothing, not even the new entry 6, and the count stays at two.
        pushStatus = 500;
        pushBody = new JSONObject().put("push_list", new JSONArray().put(entry(6, now + 60, now + 7200, 0, 5, 2))).toString();
        AlarmHelper.checkServerNotification(pushUrl, 5, 2);
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void receiverRepeatsTheQueryAndPostsNotificationsThatOpenTheGame() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Seeds the path, server id and platform that the receiver reads instead of taking
        // arguments.
        app.getSharedPreferences("dddjs_PushPath", 0).edit().putString("PushPath", pushUrl)
                .putInt("ServerId", 5).putInt("PlatFormType", 2).commit();
        pushBody = new JSONObject().put("push_list", new JSONArray().put(entry(1, now + 600, now + 7200, 0, 5, 2))).toString();
        ServiceReceiver receiver = new ServiceReceiver();
        // Action "12" is handled as a daily alarm code, which starts the query off the test
        // thread; the loop waits up to 300 × 10 ms for an alarm to appear.
        receiver.onReceive(app, new Intent("12"));
        for (int i = 0; i < 300 && alarms().getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(10);
        }
        Intent payload = alarmIntent(alarms().getScheduledAlarms().get(0));
        assertEquals("活动1", payload.getStringExtra("title"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An endTime one second in the past makes the receiver drop the push without a
        // notification.
        receiver.onReceive(app, new Intent(payload).putExtra("endTime", (int) now - 1));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        receiver.onReceive(app, payload);
        // The notification id is the entry's puid.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("活动1", notification.extras.getString(Notification.EXTRA_TITLE));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // The activity is rebuilt from the notification's content intent, so the game sees the
        // push as it would after a tap.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AppActivity.class, open).setup();
        JSONObject push = new JSONObject(NativeInterface.getPushJson(false));
        assertEquals(1, push.getInt("id"));
        assertEquals("内容1", push.getString("text"));
    }

    @Test
    public void httpGetAndPostGiveStatusAndBody() throws Exception {
        pushBody = "hello";
        assertEquals(200, HttpUtil.doGet(pushUrl));
        assertEquals("hello", HttpUtil.getResult());
        List<org.apache.http.NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("serverId", "5"));
        // doGet returns the HTTP status, while doPost returns 0 on a 200 answer; the form body
        // arrives as serverId=5.
        assertEquals(0, HttpUtil.doPost(pushUrl, params));
        assertEquals("serverId=5", lastPost);
        assertEquals("hello", HttpUtil.getResult());
        pushStatus = 404;
        HttpUtil.doPost(pushUrl, params);
        // For a non-200 answer, getResult holds text containing the status code.
        assertTrue(HttpUtil.getResult().contains("404"));
        pushServer.stop(0);
        // With the server stopped, doGet returns 0 and getResult holds the fixed
        // connection-failure text.
        assertEquals(0, HttpUtil.doGet(pushUrl));
        assertEquals("服务器连接失败", HttpUtil.getResult());
    }
}
