/*
 * Applies a language code to a Context so layouts and strings resolve in that language.
 * attachBaseContext picks one of two paths by API level. From API 24, createConfigurationResources
 * copies the configuration, sets the locale and returns a new Context built from the copy. Below
 * 24, applyLanguage edits the existing Resources configuration in place and returns the same
 * Context. Both map zh, en, zht, ja and ko the same way.
 */
package com.welvolor.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LanguageUtils {
    //根据语言包动态适配布局
    public static Context attachBaseContext(Context context, String language) {
        // The returned Context must be used by the caller; on API 24 and later the input Context
        // itself is left unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            context = createConfigurationResources(context, language);
        } else {
            // The old path changes the passed Context's Resources directly, so returning the same
            // object is enough.
            applyLanguage(context, language);
        }
        return context;
    }

    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // language must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (language) {
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zht":
                configuration.locale = Locale.TAIWAN;
                break;
            case "ja":
                configuration.locale = Locale.JAPANESE;
                break;
            case "ko":
                configuration.locale = Locale.KOREA;
                break;
            // Unknown codes, including the empty string, fall back to English rather than leaving
            // the current locale.
            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @TargetApi(24)
    private static Context createConfigurationResources(Context context, String language) {
        Resources resources = context.getResources();
        // Copying first keeps the original Resources configuration untouched; only the new Context
        // sees the change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        switch (language) {
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;
            case "zht":
                configuration.locale = Locale.TAIWAN;
                break;
            case "ja":
                configuration.locale = Locale.JAPANESE;
                break;
            case "ko":
                configuration.locale = Locale.KOREA;
                break;
            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }
        // createConfigurationContext builds a separate Context whose resources follow the modified
        // configuration.
        return context.createConfigurationContext(configuration);
    }
}
