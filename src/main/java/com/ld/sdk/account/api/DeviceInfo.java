/*
 * Static getters for device identifiers and build values. The IMEI and MAC lookups catch any
 * exception and fall back to "", and null system results become "". The three Em getters and
 * getPhoneIndex always return "". isEmulator guesses from the build fingerprint and model strings.
 */
package com.ld.sdk.account.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device values every request carries. The "Em" values come only from the vendor's emulator
 * image; on a phone they are empty.
 */
public class DeviceInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiCode(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Newer systems and apps without the phone permission get no IMEI.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getEmCmid(Context context) {
        return "";
    }

    public static String getEmOpenId(Context context) {
        return "";
    }

    public static String getEmVersion() {
        return "";
    }

    public static String getPhoneIndex(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo or the lookup itself may fail, and both cases end in the catch
            // returning "". Recent Android releases report a fixed placeholder address here
            // instead of the real one.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike the IMEI and MAC getters, this one catches nothing, so a null context throws.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOsVerEx(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 1 on an emulator, else 0.
     */
    public static int isEmulator(Context context) {
        // Three string tests are used; a device matching none of them counts as 0.
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
        return emulator ? 1 : 0;
    }
}
