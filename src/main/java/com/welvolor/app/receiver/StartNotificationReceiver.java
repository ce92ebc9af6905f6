/*
 * Starts MainActivity in a new task when its broadcast arrives. Both branches of the process check
 * start the same activity. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
 * an activity.
 */
package com.welvolor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.floatwindow.SystemUtils;

public class StartNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("NotificationReceiver", "the app come in");

        // A return of 0 selects the branch logged as the process not being alive; only the log
        // text differs between the branches.
        if (SystemUtils.isAppAlive(context, "com.welvolor") == 0) {
            Log.d("NotificationReceiver", "the app process is not alive");
            Intent bootupProcess = new Intent(context, MainActivity.class);
            bootupProcess.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(bootupProcess);
        } else {
            Log.d("NotificationReceiver", "the app process is alive");
            Intent bootupProcess = new Intent(context, MainActivity.class);
            bootupProcess.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(bootupProcess);
        }
    }

}
