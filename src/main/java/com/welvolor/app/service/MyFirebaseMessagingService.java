package com.welvolor.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.welvolor.app.R;
import com.welvolor.app.base.MyApplication;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.utils.ILog;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager mNotificationManager;

    /**
     * For a message with a notification payload, FCM calls this only while the app is in the
     * foreground. In the background the system tray shows it instead. Data payloads are handed to
     * a scheduled job rather than handled here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().toString());

            // The intent carries the message data as extras, so MainActivity can read them after
            // the notification is tapped.
            Intent data = remoteMessage.toIntent();  //包含所有消息的数据。 get request data via getIntent can get extras data fro notification
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), data);
        }

        super.onMessageReceived(remoteMessage);
    }

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // GooglePlayDriver needs Google Play services on the device to run the job.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title, Intent data) {
        ILog.e("sendNotification", "messageBody   +  " + messageBody);
        ILog.e("sendNotification", "title   +  " + title);
        // setClass only retargets the message's intent; its extras are kept. With request code 201
        // and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent is reused and its extras are
        // replaced by the latest message's.
        data.setClass(MyApplication.getInstance(), MainActivity.class);
        // 201请求码    PendingIntent类似于intent 意图,在MyApplication.getInstance()上下文去启动  Intent  一定要加上 flag  标志位
        PendingIntent p_intent = PendingIntent.getActivity(MyApplication.getInstance(), 201,
                data, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = getNotificationBuilder(p_intent, title, messageBody);
        Notification notification = builder.build();
        // The fixed id 1 makes each new message replace the notification still showing instead of
        // stacking. NoticeFCMMessagingService also posts with id 1, so the two replace each other.
        getNotificationManager().notify(1, notification);

    }

    /**
     * On Android O and later, a notification with no channel id is not shown, so the channel is
     * set below.
     */
    private Notification.Builder getNotificationBuilder(PendingIntent pIntent, String title, String messageBody) {
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)     //Title // notificationTitle
                .setContentText(messageBody)    // notificationText
                .setSmallIcon(R.drawable.appicon)       // 设置状态栏里面的图标（小图标）
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon))  // 下拉下拉列表里面的图标（大图标）
                .setLights(Color.RED, 3000, 3000)   // 设置指示灯的模式、颜色、闪烁频率，
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel exists, later createNotificationChannel calls with the same id do not
            // change its importance, lights or vibration. New settings here take effect only under
            // a new channel id.
            String channelId = "channel_id";
            builder.setChannelId(channelId);
            String channelName = "channel_name";
            int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, IMPORTANCE);
            channel.setBypassDnd(true);
            boolean yes = channel.canBypassDnd();
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            boolean showLights = channel.shouldShowLights();
            channel.enableLights(true);
            boolean badge = channel.canShowBadge();
            channel.enableVibration(true);
            channel.getAudioAttributes();
            channel.getGroup();
            getNotificationManager().createNotificationChannel(channel);
        }
        return builder;

    }

    /**
     * Fetched lazily and cached for the life of this service instance.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }


    private void sendRegistrationToServer(String token) {
    }


}
