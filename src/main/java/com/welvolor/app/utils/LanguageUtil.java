/*
 * Applies the user's saved language to the app's resources. setLocale reads the stored code
 * through setLanguage, which maps it to a Locale. On API 24 and later it sets that Locale on the
 * current Configuration; on older versions it asks LocaleUtils for the locale. It then pushes the
 * change with updateConfiguration. sLocaleList snapshots the system locale list at class load.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import java.util.Locale;

public class LanguageUtil {
    /**
     * LocaleList exists only from API 24, so older devices get null here.
     */
    private static LocaleList sLocaleList = Build.VERSION.SDK_INT>=24?LocaleList.getDefault():null;

    public static void setLocale(Context context){
        Resources resources=context.getResources();
        DisplayMetrics dm=resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        if (Build.VERSION.SDK_INT>=24){
            // Any code other than en, zh, zht, ja or ko makes getLocale return null, and that null
            // is what gets set.
            configuration.setLocale(getLocale(context));
        }else{
            configuration.locale= LocaleUtils.getCurrentLocale(context);
        }
        // Updates the shared Resources in place, so strings loaded after this call use the new
        // locale.
        resources.updateConfiguration(configuration,dm);
    }

    public static Locale getLocale(Context context){
        return setLanguage(context);
    }

    /**
     * An instance method writing the static field, so it needs an object even though the rest of
     * the class is static.
     */
    public void setSystemLocaleList(LocaleList localeList){
        sLocaleList=localeList;
    }

    private static Locale setLanguage(Context context) {
        // An empty default means a missing preference falls through every comparison.
        String lang = SPUtil.getString("language", "");

        // 未知或空的语言设置返回 null
        return "en".equals(lang)
                ? Locale.ENGLISH
                : "zh".equals(lang)
                ? Locale.SIMPLIFIED_CHINESE
                : "zht".equals(lang)
                ? Locale.TAIWAN
                : "ja".equals(lang)
                ? Locale.JAPANESE:
                "ko".equals(lang)
                ? Locale.KOREA:null;
    }
}
