/*
 * Holds one app-wide Context set by init and read by getContext; getContext returns null until
 * init has run, and OkHttpUtils reads it when building request bodies.
 */
package com.welvolor.app.utils;

import android.content.Context;

public class PublicInit {

    private static Context context;
    public static void init(Context context_in){
        context = context_in;
    }

    public static Context getContext(){
        return context;
    }
}
