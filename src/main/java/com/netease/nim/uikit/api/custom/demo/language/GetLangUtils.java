/*
 * Resolves a string resource through the cached application context, returning a fixed marker when
 * the text is empty or the lookup throws.
 */
package com.netease.nim.uikit.api.custom.demo.language;

import com.netease.nim.uikit.preference.DemoCache;

public class GetLangUtils {

    public static String getLang(int stringRes) {
        try {
            String translation = DemoCache.getContext().getResources().getString(stringRes);
            if (!"".equals(translation)) {
                return translation;
            } else {
                return "UNTRANSLATED";
            }
        } catch (Exception e) {
            return "NOT TRANSLATED";
        }
    }

}
