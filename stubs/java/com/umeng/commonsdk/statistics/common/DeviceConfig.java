package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk.statistics.common.DeviceConfig): the
 * device's id (ANDROID_ID, or a random id kept in SharedPreferences) and its Wi-Fi MAC address.
 */
public final class DeviceConfig {

    private static final String PREFS = "com.umeng.commonsdk.stand_in";
    private static final String KEY_DEVICE_ID = "device_id";
    /** What Android reports when an app may not read the MAC address. */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private DeviceConfig() {
    }

    /** A stable id of this device. */
    public static String getDeviceIdForGeneral(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty() && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** The MAC address of wlan0, or 02:00:00:00:00:00 when it cannot be read. */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // fall through to the placeholder Android itself reports
        }
        return UNKNOWN_MAC;
    }
}
