/*
 * Looks up translated text in LangClient's table. It returns the given default when no table is
 * loaded, the key is missing, or its value is empty.
 */
package com.netease.nim.uikit.api.custom.demo.language.lang;

public class VIDEOLang {

    //  传空 直接返回空，什么都不做就当做没这个字段 不翻译这个字段
    public static String getString(String key){
       return getString(key,"");
    }

    public static String getString(String key,String def){
        if(LangClient.getJS() != null) {
            try {
                String value = LangClient.getJS().getString(key);
                if("".equals(value)) {
                    return def;
                }
                return value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            return def;
        }
        return def;
    }


}
