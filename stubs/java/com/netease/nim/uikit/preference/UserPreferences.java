package com.netease.nim.uikit.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.preference.UserPreferences): the
 * user's notification switch and status-bar settings, kept in SharedPreferences (settings as JSON).
 */
public final class UserPreferences {

    private static final String FILE = "nim_uikit_user_preferences";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_CONFIG = "status_bar_notification_config";

    private UserPreferences() {
    }

    /** Whether new messages are announced; on until the user turns it off. */
    public static boolean getNotificationToggle() {
        return prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The saved settings, or null when none were saved. */
    @SuppressWarnings("unchecked")
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = prefs().getString(KEY_STATUS_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Only ring, vibrate, the small icon and the entrance activity are kept, while the
            // SDK's settings also carry fields such as the LED colour and quiet hours.
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = object.optBoolean("ring", true);
            config.vibrate = object.optBoolean("vibrate", true);
            config.notificationSmallIconId = object.optInt("notificationSmallIconId");
            String entrance = object.optString("notificationEntrance", "");
            if (!entrance.isEmpty()) {
                try {
                    config.notificationEntrance = (Class<? extends Activity>) Class.forName(entrance);
                } catch (ClassNotFoundException e) {
                    config.notificationEntrance = null;
                }
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        if (config == null) {
            prefs().edit().remove(KEY_STATUS_CONFIG).apply();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("ring", config.ring);
            object.put("vibrate", config.vibrate);
            object.put("notificationSmallIconId", config.notificationSmallIconId);
            if (config.notificationEntrance != null) {
                object.put("notificationEntrance", config.notificationEntrance.getName());
            }
            prefs().edit().putString(KEY_STATUS_CONFIG, object.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
