/*
 * Starts activities from an Activity, with or without a Bundle of extras, and gates actions behind
 * a login check.
 */
package com.welvolor.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvolor.app.ui.NewLoginActivity;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

public class StartActivityUtils {
    public static void startGo(Activity activity,Class<?> to){
        Intent intent = new Intent(activity,to);
        activity.startActivity(intent);
    }
    public static void startGo(Activity activity,Class<?> to, Bundle bundle){
        Intent intent = new Intent(activity,to);
        activity.startActivity(intent.putExtras(bundle));
    }
    /**
     * Treats the user as logged in when the stored userid is above 0; otherwise it opens
     * NewLoginActivity itself and returns false, so callers need not start the login screen.
     */
    public static boolean isLogin(Activity activity){
        ILog.e("SPUtil.getInt(SharedPreContent.USER_ID, 0)",""+SPUtil.getInt("userid",0));
        if (SPUtil.getInt("userid",0)>0){
            return true;
        }else {
            StartActivityUtils.startGo(activity, NewLoginActivity.class);
            return false;
        }
    }
}
