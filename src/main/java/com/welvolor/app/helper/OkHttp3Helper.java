package com.welvolor.app.helper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp clients of the Retrofit services: one for the statistics host, one for the V2 host.
 */
public class OkHttp3Helper {

    private static volatile OkHttpClient okHttpClient;
    private static volatile OkHttpClient v2OkHttpClient;

    public static OkHttpClient getOkHttpSingletonInstance() {
        if (okHttpClient == null) {
            synchronized (OkHttp3Helper.class) {
                if (okHttpClient == null) {
                    okHttpClient = newClient();
                }
            }
        }
        return okHttpClient;
    }

    public static OkHttpClient getV2OkHttpSingletonInstance() {
        if (v2OkHttpClient == null) {
            synchronized (OkHttp3Helper.class) {
                if (v2OkHttpClient == null) {
                    v2OkHttpClient = newClient();
                }
            }
        }
        return v2OkHttpClient;
    }

    /** Same timeouts as the main API client (OkHttpUtils). */
    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }
}
