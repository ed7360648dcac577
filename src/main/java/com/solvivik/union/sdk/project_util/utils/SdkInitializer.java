/*
 * Collects device identifiers and screen size in init and serves them through getters, which
 * return the values from the last init call. Fields start as "" or 0, so getters called before
 * init return those defaults. OS version and model are read from Build on each call. The request
 * id comes from SdkStartup, so it changes whenever SdkStartup.start runs.
 */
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

import java.util.Objects;

/**
 * 页面和请求携带的设备信息，初始化时读取一次；系统不提供的值为""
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
        // Objects.toString turns a null from the system into "".
        udid = Objects.toString(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID), "");
        // The telephony reads can throw, for example a SecurityException without the phone-state
        // permission, or a failure when the service is missing. imei and imsi then keep their
        // earlier values.
        try {
            TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            imei = Objects.toString(telephony.getDeviceId(), "");
            imsi = Objects.toString(telephony.getSubscriberId(), "");
        } catch (Exception e) {
            LogUtils.e("no phone identity: " + e.getMessage());
        }
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        // Each step checks for null, so a missing Wi-Fi service or missing connection info leaves
        // mac as "".
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        mac = wifiInfo == null ? "" : Objects.toString(wifiInfo.getMacAddress(), "");
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // The pixel size is read at init time; a later rotation does not update these fields.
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
        // Width and height are joined by *, so 1080 and 1920 give "1080*1920".
        return screenWidth + "*" + screenHeight;
    }

    public String getRequestId() {
        return SdkStartup.getRequestId();
    }

    public String getSource() {
        return source;
    }
}
