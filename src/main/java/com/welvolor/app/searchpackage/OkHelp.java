/*
 * Sends an asynchronous GET to the given URL with a fresh OkHttpClient, delivering the result to
 * callback.
 */
package com.welvolor.app.searchpackage;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHelp {
    public static void httpGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).method("GET", null).build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }
}
