/*
 * Static helpers that a Cocos2d-x JavaScript layer calls into the Android host for several jobs:
 * modal dialogs whose buttons answer by evaluating script through Cocos2dxJavascriptJavaBridge,
 * device and network queries, crash-report tagging, app restart, file cleanup and APK install.
 * Most methods go through the activity held in s_instance, so init must run before them. Dialog
 * work is posted to the UI thread, deletions run on fresh background threads, and everything else
 * runs on the caller's thread. Besides the activity, the only shared state is pushObj, which
 * getPushJson uses to remember the last push payload it reported with saving on.
 */
package com.zalrilin.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.zalrilin.res.ResourceIds.StringIds;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeInterface
{
		/**
		 * Last payload returned by getPushJson with isSave true. Its id and endTime are compared
		 * against the launch intent so the same notification is not reported again. It stays null
		 * until the first saved report.
		 */
		private static JSONObject pushObj;
	
	
		/**
		 * Activity used for UI-thread posting, system services, package info and starting intents.
		 * It is set only by init and never cleared here.
		 */
		public static Activity s_instance;
		public static void init(Activity activity)
		{
			s_instance = activity;
		}	

		// 系统相关
		public static void netWorkErrorAndExit(final String msg)
		{
			
			// Builds a one-button dialog on the UI thread and falls back to a fixed default text
			// when msg is null. Confirming does not exit the process; it reloads the script page
			// with window.location.reload(true).
			s_instance.runOnUiThread(new Runnable() {
				public void run() 
				{
					String errorMsg = msg;
					if(msg == null) {
						errorMsg = "提示";
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					AlertDialog alertDialog;
					// Together with setCanceledOnTouchOutside(false) below, this leaves the
					// confirm button as the only way to close the dialog, so the reload always
					// follows.
					builder.setTitle(StringIds.alert_dialog_title).setMessage(errorMsg).setCancelable(false);
					builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{

							dialog.cancel();
							// The click already arrives on the UI thread, so runOnUiThread runs
							// this at once instead of queueing it.
							s_instance.runOnUiThread(new Runnable() {
								public void run() 
								{
									Cocos2dxJavascriptJavaBridge.evalString("window.location.reload(true)" );
								}
							});
							
						}
					});
					alertDialog = builder.create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
		
				}
		    });
		}
		
		public static void showOneDialog(final String msg)
		{
			// Same locked dialog as netWorkErrorAndExit, but confirming calls
			// gg.NativeCall.NativeDialogCallBack(0) so the script side learns it was closed.
			s_instance.runOnUiThread(new Runnable() {
				public void run() 
				{
					String errorMsg = msg;
					if(msg == null) {
						errorMsg = "提示";
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					AlertDialog alertDialog;
					builder.setTitle(StringIds.alert_dialog_title).setMessage(errorMsg).setCancelable(false);
					builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{

							dialog.cancel();
							Cocos2dxJavascriptJavaBridge.evalString("gg.NativeCall.NativeDialogCallBack(0)" );
						}
					});
					alertDialog = builder.create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
		    });
		}
		
		public static void showTwoDialog(final String msg)
		{
			// Confirm reports 0 and cancel reports 1 through gg.NativeCall.NativeDialogCallBack.
			// Unlike the other dialogs, setCancelable is not turned off, so the back key can close
			// it without running either button listener.
			s_instance.runOnUiThread(new Runnable() {
				public void run() 
				{
					String errorMsg = msg;
					if(msg == null) {
						errorMsg = "提示";
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					AlertDialog alertDialog;
					builder.setTitle(StringIds.alert_dialog_title).setMessage(errorMsg);
					builder.setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{

							dialog.cancel();
							Cocos2dxJavascriptJavaBridge.evalString("gg.NativeCall.NativeDialogCallBack(0)" );
						}
					});
					builder.setNegativeButton(StringIds.cancle, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							Cocos2dxJavascriptJavaBridge.evalString("gg.NativeCall.NativeDialogCallBack(1)" );
						}
					});
					alertDialog = builder.create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
		    });
		}
		
		
		public static void reShowSplash()
		{
			
		}
		
		/**
		 * Starts this package's own launcher activity in a new task and then kills the current
		 * process, so the app comes back as a fresh process. The start must be issued before
		 * killProcess, because nothing runs after it.
		 */
		public static void reStart()
		{
			Context context = s_instance.getApplicationContext();		
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName() );	
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			s_instance.startActivity(launchIntent);	
			//退出重启程序
			android.os.Process.killProcess(android.os.Process.myPid()); 
			
		}
		
		public static String getDeviceInfo() {
			
			// Joins four values from CommonUtiles with "|" in a fixed order, so a reader must
			// split on "|" and rely on position.
			String deviceInfo = CommonUtiles.getImeiOnly(s_instance) + "|" + CommonUtiles.getSystemOnly() + "|" + CommonUtiles.getPhoneVersion() + "|" + CommonUtiles.getMacOnly(s_instance) ;
			return deviceInfo;
		}
		
		/**
		 * Returns the label the package manager reports for this app's own ApplicationInfo.
		 */
		public static String getAppName()
		{
			PackageManager pm = null;
			 ApplicationInfo ai = null;
			 try {
				 pm = s_instance.getApplicationContext().getPackageManager();
				 ai= pm.getApplicationInfo( s_instance.getPackageName(), 0);
			 } catch (final PackageManager.NameNotFoundException e) {
				 ai = null;
			 }
			 final String applicationLabel = (String) pm.getApplicationLabel(ai);
			 return applicationLabel;
		}
		
		/**
		 * Reads id, endTime, title and text from the extras of the activity's current intent.
		 * Bundle.getInt returns 0 for a missing key, so an intent without push extras yields "{}".
		 */
		public static String getPushJson(boolean isSave) throws JSONException{
			
			JSONObject jsondata = new JSONObject();
			Bundle bundle = s_instance.getIntent().getExtras();
			if(bundle != null){
				
				int id = bundle.getInt("id");
				int endTime = bundle.getInt("endTime");
				String title = bundle.getString("title");
				String text = bundle.getString("text");
				
				int oldId = 0;
				int oldEndTime = 0;
				
				if(pushObj != null){
					oldId = pushObj.getInt("id");
					oldEndTime = pushObj.getInt("endTime");	
				}
				
				// A payload is reported only when id and endTime are both nonzero and both differ
				// from the saved ones. For example, with saved id 5 and endTime 1000, an intent
				// with id 5 and endTime 2000 still gives "{}". With isSave false the payload is
				// returned but not remembered, so the next call returns it again.
				if(id != 0 && oldId != id && endTime != 0 && endTime != oldEndTime){
					
					
					jsondata.put("id", id);
					jsondata.put("endTime", endTime);
					jsondata.put("text", text);
					jsondata.put("title", title);
					
					
					if(isSave){
						//如果执行过一次了，就不会再返回
						pushObj = jsondata;
					}
					
				}
	     	}
			
			return jsondata.toString();
		}
		
		@SuppressLint("NewApi")
		public static int getTotalMemory() {
			
			long heapSize = Runtime.getRuntime().maxMemory();
			ActivityManager manager = (ActivityManager) s_instance.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			manager.getMemoryInfo(info);
			
			return (int)(info.totalMem / 1024 / 1024);
		}
		
		public static String getSDCardPath() {
			
			// Returns "" unless external storage reports MEDIA_MOUNTED; otherwise returns the
			// absolute path of the external storage root.
			if (!Environment.getExternalStorageState().equals(
    			    android.os.Environment.MEDIA_MOUNTED)) {
    	    		return "";
    	    	}
    	    	File sdcardPath =  Environment.getExternalStorageDirectory();//得到根路径 
    	    	return sdcardPath.getAbsolutePath();
		}
		
		
		public static boolean isLocalWiFiAvailable() 
	    {
	        // 得到网络连接信息
	        ConnectivityManager manager = (ConnectivityManager) s_instance.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
	        
	        // Returns true only when the WiFi NetworkInfo state is exactly CONNECTED, and false
	        // when no connectivity service is available.
	        if(manager == null)
	        	return false;
	        
	        // 去进行判断网络是否连接
	        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        if (NetworkInfo.State.CONNECTED == wifiNetInfo.getState()) 
	        	return true;
	        else
	        	return false;
	    }
		
		public static String getLocalIpAddress() { 
	        
	        Context context = s_instance.getApplicationContext();
	        
			System.out.println("获取设备接口");
	        
	        //判断当前处于移动网络还是其他(WIFI)状态 
	        
	        ConnectivityManager conn = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE); 
				// Returns null when there is no active network or it is not connected.
				NetworkInfo net = conn.getActiveNetworkInfo(); 
				if (net!=null && net.isConnected()) { 
				    //当前网络是连接的 
				    
				    if (net.getType()==ConnectivityManager.TYPE_MOBILE) { 
				        //当前处于移动网络接入方式 
				        try {
				            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				                    en.hasMoreElements();) {
				                NetworkInterface intf = en.nextElement();
				                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				                        enumIpAddr.hasMoreElements();) {
				                    InetAddress inetAddress = enumIpAddr.nextElement();
				                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
				                    	System.out.println("grsp："+inetAddress.getHostAddress());
				                        return inetAddress.getHostAddress();
				                    }
				                }
				            }
				        } catch (SocketException ex) {
				            ex.printStackTrace();
				        }
				    } else { 
				        //其他接入方式按WIFI处理 
				        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				        int ipAddress = wifiInfo.getIpAddress();
				        // WifiInfo packs the address with the first octet in the lowest byte, so
				        // the octets are taken from low to high. For example, 0x0101A8C0 becomes
				        // 192.168.1.1.
				        String ip = ((ipAddress & 0xff) + "." + (ipAddress >>8 & 0xff) + "." + (ipAddress >>16 & 0xff) + "."
				                + (ipAddress >>24 & 0xff));
				        System.out.println("wifi："+ip);
				        return ip;
				    } 
				} 
		        
		        return null; 
		}
		
		public static void reportLog(String message)
		{
			// Attaches message to Bugly crash reports as user data under the key "dddjs".
			CrashReport.putUserData(s_instance,"dddjs", message);
		}
		
		public static void setReportId(String message)
		{
			// Sets the user id that Bugly attaches to crash reports.
			CrashReport.setUserId(message);
		}
		 
		// 机型#SDK版本#ANDROID#系统版本#制造商#
		public static String getMBInfo()
		{
			// Builds model#sdkInt#ANDROID#release#MANUFACTURER# with a trailing "#" and the
			// manufacturer upper-cased. For example, it might give "Pixel
			// 6#33#ANDROID#13#GOOGLE#".
			String versionRelease = "";
			String manufacturer = "";
					
			String model = android.os.Build.MODEL;
			int sdk = android.os.Build.VERSION.SDK_INT;// 等同于VERSION.SDK
	        String product = "ANDROID";
		    versionRelease = android.os.Build.VERSION.RELEASE;
	        manufacturer =  android.os.Build.MANUFACTURER; //制造商
			
			String mbInfo = "";
			mbInfo += model+"#";
			mbInfo += sdk+"#";	
			mbInfo += product+"#";
			mbInfo += versionRelease+"#";
			mbInfo += manufacturer.toUpperCase()+"#";	
			return mbInfo;
		}
		
		/*
		 * 下载清理代码
		 */
		public static void clearAPK(final 	String delFileName){
			
			Log.i("Android", "clearAPK:" + delFileName);
			
			final File file = new File(delFileName);

			// A missing path returns quietly. Otherwise the delete runs on a new thread and any
			// failure is swallowed. The method returns before the delete finishes, so callers
			// cannot assume the file is already gone.
			if (!file.exists()) {
				return;
			}
			
			Log.i("Android", "clearAPK1:" + delFileName);
			
			// 在后台线程中删除
			new Thread(new Runnable() {
				public void run() {

					try {
						file.delete();
					} catch (Exception e) {
					}

				}
			}).start();
	   }
		
		/**
		 * Deletes depth-first, so each subdirectory is emptied before its own delete. The
		 * directory passed in is never deleted itself, only its contents. For a plain file,
		 * listFiles returns null, which ends the recursion.
		 */
		public static void delFiles(File file) {
	    	File[] files = file.listFiles();
	    	if (files!=null) {
				for (File f : files) {
	    			if (f.isDirectory() || f.exists()) {
	    				delFiles(f);
	    				try {
							f.delete();
						} catch (Exception e) {
						}
	    			}
	    		}
			}
	    }
	    
	    public static void clearDir(String delFileName){
	    	
	        final File file = new File(delFileName);

            // Does nothing for a missing path, a non-directory, or an empty directory. Otherwise
            // it empties the directory on a background thread and leaves the directory itself in
            // place.
            if (!file.exists()||!file.isDirectory()||file.list().length<=0) {
                return;
            }
            // 在后台线程中删除
            new Thread(new Runnable() {
                public void run() {
                    delFiles(file);
                }
            }).start();
	    }
	    
	    /*
	     * 脚本里调用安装apk 代码
	     */
	    
	    public static void installApk(final String apkName) {
	    	
	    	// Opens the system package installer for the APK at the given path, and returns
	    	// quietly if the file does not exist.
	    	final File file = new File(apkName);
	    	if (!file.exists()){
	    		return;
	    	}
	    	
	    	System.out.println("+++++++ getPackageName +++++++"+s_instance.getApplicationContext().getPackageName());
	    	
	    	Intent intent = new   Intent(Intent.ACTION_VIEW);
	    	
	    	Uri uri;
	    	
        	  if(android.os.Build.VERSION.SDK_INT>=24){
        		  
        		  uri = MyProvider.getUriForFile(s_instance.getApplicationContext(),
        				  s_instance.getApplicationContext().getPackageName() + ".myprovider",  file);
        		  
        		  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        		  intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        		  
        	  }else{
        		  // Older releases hand the installer a raw path, so the file is made
        		  // world-readable first. The chmod is not waited on.
        		  String[] command = {"chmod", "644", file.toString()};
                  ProcessBuilder ps = new ProcessBuilder(command);
                  try {
                      ps.start();
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  
                  uri = Uri.parse("file://" + file.toString());
        	  }
        	  
        	  
    	    intent.setDataAndType(uri,   "application/vnd.android.package-archive");
    	    // NEW_TASK is needed because the intent is started from the base context rather than
    	    // from the activity itself.
    	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    s_instance.getBaseContext().startActivity(intent);
	    }
}
