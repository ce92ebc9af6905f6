package com.welvolor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness: reads the system setting (0-255) and applies a brightness to one activity's window.
 */
public class BrightnessUtils {

    private static final int MAX_BRIGHTNESS = 255;

    /** The system brightness 0-255, or -1 when it cannot be read. */
    public static int getSystemBrightness() {
        Context context = PublicInit.getContext();
        if (context == null) {
            return -1;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return -1;
        }
    }

    /**
     * Sets the window brightness of the activity; -1 hands control back to the system setting.
     */
    public static void changeAppBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = Math.max(1, Math.min(brightness, MAX_BRIGHTNESS)) / (float) MAX_BRIGHTNESS;
        }
        activity.getWindow().setAttributes(lp);
    }
}
