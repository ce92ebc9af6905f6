package com.welvolor.app.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * JSON helpers: decodes one action's reply part into its bean (Gson) and encodes a request envelope.
 */
public class DecodeGsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Malformed JSON throws Gson's JsonSyntaxException; callers handle it in their catch blocks.
     */
    public static <T> T DecodeData(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String EncodeData(JSONObject jsonObject) {
        return jsonObject.toJSONString();
    }
}
