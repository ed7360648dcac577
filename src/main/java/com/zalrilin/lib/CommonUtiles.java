/*
 * Static helpers that return device strings. The IMEI and MAC helpers turn a missing value into ""
 * rather than null.
 */
package com.zalrilin.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts joined by NativeInterface.getDeviceInfo. A value the system withholds reads as "".
 */
public class CommonUtiles {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiOnly(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission. A SecurityException, or any other
            // exception here, yields "".
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemOnly() {
        // No space is inserted, so release 9 gives Android9.
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getMacOnly(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step checks for null, so a missing Wi-Fi service or missing connection info yields
        // "".
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
        return mac == null ? "" : mac;
    }
}
