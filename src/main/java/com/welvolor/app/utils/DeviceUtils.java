package com.welvolor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device identity: a random id made on first use and kept in SharedPreferences, so it stays the same.
 */
public class DeviceUtils {

    private static final String PREFS = "device_info";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private static String uniqueId;

    public static synchronized String getUniqueId(Context context) {
        if (uniqueId != null) {
            return uniqueId;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        uniqueId = id;
        return id;
    }
}
