/*
 * Shows download progress notifications keyed by an int id, using a custom RemoteViews layout with
 * a progress bar. showNotification builds one notification per id and keeps it in a map.
 * updateProgress reuses that stored object to redraw the bar and post it again. cancel removes
 * both the posted notification and the map entry, so the same id can be shown again afterwards.
 */
package com.welvolor.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.welvolor.app.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {
    private NotificationManager manager;
    /**
     * Holds the live Notification for each id so progress updates change the same RemoteViews
     * instead of building a new notification.
     */
    private Map<Integer,Notification> map = null;
    private Context mContext;
    public NotificationUtil(Context context){
        mContext = context;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<>();
    }
    public void showNotification(int id){
        // 每个id只创建并显示一次通知，之后放入map中
        if (!map.containsKey(id)) {
            Notification notification = new Notification();
            notification.tickerText = "开始下载xx文件";//提示显示标题
            notification.when = System.currentTimeMillis();//通知的时间
            notification.icon = R.mipmap.appicon;//表示该通知状态栏图标
            notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_contentview);//设置自定义视图
            notification.contentView.setImageViewResource(R.id.tv_download_icon, R.mipmap.appicon);
            manager.notify(id, notification);//显示通知
            map.put(id, notification);
        }
    }

    public void cancel(int id){
        manager.cancel(id);
        map.remove(id);
    }

    /**
     * The bar's maximum is 100, so progress is a percentage, e.g. 45 fills 45% of it; ids never
     * shown or already cancelled are ignored.
     */
    public void updateProgress(int id,int progress){
        Notification notification = map.get(id);
        if (notification != null) {
            notification.contentView.setProgressBar(R.id.pBar, 100, progress, false);//设置进度条
            manager.notify(id, notification);//显示通知
        }
    }

}
