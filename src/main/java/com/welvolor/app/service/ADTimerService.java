/*
 * Android started service that, on each start request, reloads the GlobalAD.DataBean saved under
 * key "1" and keeps its interval in memory. onCreate runs once per service instance while
 * onStartCommand runs for every startService call, so the entry is re-read on each start. Binding
 * is not supported.
 */
package com.welvolor.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ADTimerService extends Service {

    //广告播放间隔
    private int adFullInterval;
    /**
     * Stays null when nothing is stored under key "1".
     */
    private GlobalAD.DataBean adFull;

    public ADTimerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreate", "onCreate");
    }

    /**
     * 调用startService()的方式启动本Service时，就会响应onStartCommand(）回调；
     * 如果本Service已存在，那么不管在外部调用多少次startService方法，只会回调 一次onCreate（）,
     * 但是会多次调用onStartCommand()回调。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        getFirstStartAD();
        Log.e("onStartCommand", "onStartCommand");
        // The base implementation asks the system to restart the service after it is killed, for
        // current target SDKs.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * When no entry is stored, returns early and leaves adFullInterval at its previous value.
     */
    private void getFirstStartAD() {
        adFull = SPUtil.getADsBean(ADTimerService.this, "1");
        if (adFull == null || "".equals(adFull)) return;
        adFullInterval = adFull.getInterval();
    }


    /**
     * 当Service销毁时，会响应onDestroy（）回调；
     * 内部请务必亲手释放该Service连接的资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only used through startService.
        return null;
    }

    /**
     * Schedules a Timer task that logs immediately and then once per second on the timer's own
     * thread.
     */
    private void startADTimer() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e("startADTimer", "startADTimer");
                System.out.println("timer:------------------------");
            }
        };
        timer.schedule(task, 0, 1000);       //参数：（定时器timer,参数0定时器时间归零，参数1000ms每次定时器时间加1s次）

    }


}
