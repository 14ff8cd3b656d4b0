/*
 * Stand-in for Umeng push's com.umeng.message.UmengMessageHandler: the handler the push service
 * gives each arriving message. handleMessage sends custom messages to dealWithCustomMessage and the
 * rest to dealWithNotificationMessage, which posts getNotification's notification. The default
 * notification shows title/text/ticker with the app icon and applies PushAgent's sound, lights and
 * vibration settings (none in the no-disturb period); notification ids cycle over PushAgent's
 * display number so at most that many stay shown.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理。
 */
public class UmengMessageHandler {
    private static int notificationCount;

    /** Entry point for an arriving message (what the push service calls). */
    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    /** 通知消息：post the notification from getNotification (nothing when it is null). */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(nextNotificationId(context), notification);
    }

    /** 自定义消息：nothing by default (the app decides). */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** 默认通知样式 */
    public Notification getNotification(Context context, UMessage msg) {
        PushAgent agent = PushAgent.getInstance(context);
        int defaults = 0;
        if (!agent.isInNoDisturbTime()) {
            if (agent.getNotificationPlaySound() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (agent.getNotificationPlayLights() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) {
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            if (agent.getNotificationPlayVibrate() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(getSmallIconId(context, msg))
                .setLargeIcon(getLargeIcon(context, msg))
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setAutoCancel(true);
        return builder.build();
    }

    /** 通知大图标：the app icon as a bitmap (null if it is not a bitmap resource). */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    /** 通知小图标：the app icon, or the system's default app icon when the app has none. */
    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    private static synchronized int nextNotificationId(Context context) {
        int number = PushAgent.getInstance(context).getDisplayNotificationNumber();
        notificationCount++;
        return number > 0 ? (notificationCount - 1) % number + 1 : notificationCount;
    }
}
