/*
 * Firebase messaging handler that turns a message's notification payload into a local system
 * notification opening MainActivity, and logs the message's metadata. onMessageReceived calls
 * sendNotification, which wraps an intent in a PendingIntent, gets a builder from
 * getNotificationBuilder (which also registers the channel on Android O and later) and posts it
 * through the lazily created NotificationManager. Data payloads are only logged; nothing else acts
 * on them.
 */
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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NoticeFCMMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MessagingService";
    /**
     * Filled on first use by getNotificationManager; read it only through that method.
     */
    private NotificationManager mNotificationManager;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Data-only messages carry no notification part, so nothing is shown for them.
        if(message.getNotification() != null){
            //  call create show the notification
            sendNotification(message.getNotification().getBody(), message.getNotification().getTitle());

        }
        if(message.getData().size()>0){
            ILog.e(TAG,""+message.getData());

        }
        // TTL, original priority and delivered priority go on one line; the numbered prefixes that
        // follow only tell the log lines apart.
        Log.e(TAG,message.getTtl()+" --+"+message.getOriginalPriority()+"+---: "+message.getPriority());
        Log.e(TAG,"111"+message.getMessageType());
        Log.e(TAG,"222"+message.getCollapseKey());
        Log.e(TAG,"333"+message.getFrom());
        Log.e(TAG,"444"+message.getMessageId());
        Log.e(TAG,"555"+message.getTo());
        Log.e(TAG,"666"+message.getSentTime());
        // 纯数据消息没有 notification
        if(message.getNotification() != null){
        Log.e(TAG,"777"+message.getNotification().getBody());
        Log.e(TAG,"888"+message.getNotification().getTag());
        Log.e(TAG,"999"+message.getNotification().getBodyLocalizationKey());
        Log.e(TAG,"10"+message.getNotification().getClickAction());
        Log.e(TAG,"11"+message.getNotification().getColor());
        Log.e(TAG,"22"+message.getNotification().getIcon());
        Log.e(TAG,"33"+message.getNotification().getSound());
        Log.e(TAG,"44"+message.getNotification().getTitle());
        Log.e(TAG,"55"+message.getNotification().getTitleLocalizationKey());
        Log.e(TAG,"66"+message.getNotification().getBodyLocalizationArgs());
        Log.e(TAG,"77"+message.getNotification().getLink());
        Log.e(TAG,"88` "+message.getNotification().getTitleLocalizationArgs());
        }

    }
    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody,String title) {
        ILog.e("sendNotification", "messageBody   +  " + messageBody);
        ILog.e("sendNotification", "title   +  " + title);
        // The application context is used, so the target activity is started from outside any
        // activity.
        Intent data = new Intent(MyApplication.getInstance(), MainActivity.class);
        // Because request code 201 and the target are the same on every message,
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras with the newest
        // ones.
        data.putExtra("MESSAGETOMESSAGE",1);
        // 201请求码    PendingIntent类似于intent 意图,在MyApplication.getInstance()上下文去启动  Intent  一定要加上 flag  标志位
        PendingIntent p_intent = PendingIntent.getActivity(MyApplication.getInstance(), 201,
                data, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is registered inside this call, before notify, so on Android O and later the
        // channel already exists when the notification is posted.
        Notification.Builder builder = getNotificationBuilder(p_intent, title, messageBody);
        Notification notification = builder.build();
        // Every notification uses id 1, so a new message replaces the one already shown instead of
        // stacking.
        getNotificationManager().notify(1, notification);

    }
    private Notification.Builder getNotificationBuilder(PendingIntent pIntent, String title, String messageBody) {
        // Auto-cancel dismisses the notification when tapped, and setWhen stamps it with the
        // current time.
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)     //Title // notificationTitle
                .setContentText(messageBody)    // notificationText
                .setSmallIcon(R.drawable.appicon)       // 设置状态栏里面的图标（小图标）
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon))  // 下拉下拉列表里面的图标（大图标）
                .setLights(Color.RED, 3000, 3000)   // 设置指示灯的模式、颜色、闪烁频率，
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent);

        // From Android O (API 26), a notification needs a channel to be shown, so the builder gets
        // the channel id and the channel is created here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = "channel_id";
            builder.setChannelId(channelId);
            String channelName = "channel_name";
            int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating "channel_id" again on every message updates the existing channel rather
            // than adding another; settings the user may change, such as importance, keep their
            // first values.
            NotificationChannel channel = new NotificationChannel(channelId,channelName,IMPORTANCE);

            channel.setBypassDnd(true);
            boolean yes = channel.canBypassDnd();
            // VISIBILITY_SECRET hides these notifications on a secure lock screen.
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
     * Caches the system NotificationManager on first call so later notifications reuse it.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }



    }
