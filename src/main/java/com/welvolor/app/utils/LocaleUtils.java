/*
 * Returns the first locale of the resources' configuration: from the locale list on API 24 and
 * later, from the single locale field before that.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The locale the context's resources currently use.
 */
public class LocaleUtils {

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
