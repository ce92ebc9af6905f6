package com.linchaolong.android.floatingpermissioncompat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the FloatingPermissionCompat library (com.linchaolong.android.floatingpermissioncompat):
 * tells whether the app may draw over other apps and opens the system screen that grants it.
 */
public class FloatingPermissionCompat {

    private static final FloatingPermissionCompat INSTANCE = new FloatingPermissionCompat();

    private FloatingPermissionCompat() {
    }

    public static FloatingPermissionCompat get() {
        return INSTANCE;
    }

    /** Whether the app may show windows over other apps (always true before Android 6). */
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the "draw over other apps" settings screen for this app (its app details screen where
     * that is missing). Returns false when no such screen could be started.
     */
    public boolean apply(Context context) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            details.addFlags(intent.getFlags());
            try {
                context.startActivity(details);
                return true;
            } catch (ActivityNotFoundException ignored) {
                return false;
            }
        }
    }
}
