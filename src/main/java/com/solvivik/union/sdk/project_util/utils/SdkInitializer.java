package com.solvivik.union.sdk.project_util.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts the SDK sends with its pages and requests, read once at init. A value the system
 * withholds reads as "".
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private String udid = "";
    private String imei = "";
    private String imsi = "";
    private String mac = "";
    private String source = "";
    private int screenWidth;
    private int screenHeight;

    public static SdkInitializer getInstance() {
        return instance;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void init(Application application, String channelId) {
        source = channelId == null ? "" : channelId;
        udid = String.valueOf(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            imei = String.valueOf(telephony.getDeviceId());
            imsi = String.valueOf(telephony.getSubscriberId());
        } catch (Exception e) {
            LogUtils.e("no phone identity: " + e.getMessage());
        }
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        mac = wifiInfo == null ? "" : String.valueOf(wifiInfo.getMacAddress());
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getResolution() {
        return screenWidth + "*" + screenHeight;
    }

    public String getRequestId() {
        return SdkStartup.getRequestId();
    }

    public String getSource() {
        return source;
    }
}
