/*
 * Receives the alarm broadcasts scheduled by AlarmHelper. A push_dddjs broadcast carries a ready
 * notification in its extras and is posted through SFNotification; every other action, including
 * the daily alarm codes, starts a background server check through
 * AlarmHelper.checkServerNotificationByService.
 */
package com.zalrilin.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceReceiver extends BroadcastReceiver{

    private final String className="org.cocos2dx.lua.AppActivity";
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("+++++++ 接收广播 +++++++");
        if(intent!=null){
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date=new Date(System.currentTimeMillis());
     
            System.out.println("+++++++ 广播类型 +++++++" + intent.getAction()+format.format(date)+"+"+System.currentTimeMillis());
            if ("push_dddjs".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                String packageName = bundle.getString("packageName");
                String ticker = bundle.getString("ticker");
                String title = bundle.getString("title");
                String text = bundle.getString("text");
                int id = bundle.getInt("id");
                // endTime is in seconds since the epoch and is compared with the current time in
                // seconds.
                int endTime=bundle.getInt("endTime");
                int currentTime=(int)(System.currentTimeMillis()/1000);
                System.out.println("+++++++ 接收广播 +++++++"+endTime+"+"+currentTime);
                // An endTime of zero or less means no expiry; otherwise a broadcast that arrives
                // after endTime is dropped. Example: endTime 1000 and now 1001 give no
                // notification, while now 1000 still notifies.
                if(endTime<=0 || currentTime<=endTime){
                	System.out.println("+++++++ 时间吻合 发送通知 +++++++"+endTime+"+"+currentTime);
                    SFNotification.doNotify(context, packageName, ticker, title, text, id, endTime);
                }
            } else {
                // 尝试服务器推送
                try {
                    // The check makes a blocking network request, so it runs on its own thread,
                    // and onReceive returns without waiting for it.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            AlarmHelper.checkServerNotificationByService();
                        }
                    }).start();
                    
                } catch (Exception e) {
                }
            }
        }else{
        	System.out.println("+++++++ 广播intent null +++++++");
        }
    }

    public void showNotice(Context context, int id, String title, String msg)
    {   
    
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    
        Intent mIntent = null;
        try {
            mIntent = new Intent(context,Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
      
    }

    public void showNotice(Context context, String title, String msg)
    { 
        showNotice(context, 1, title, msg);
    }
}
