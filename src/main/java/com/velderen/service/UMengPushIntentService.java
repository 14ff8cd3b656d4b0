/*
 * Receives a push message as JSON in the intent's "body" extra, parses it into a UMessage, and
 * posts a notification built from its title, text and ticker. Tapping the notification opens
 * ObtainMyPhoneNumberActivity. A body that is not valid JSON is caught and only its stack trace is
 * printed, so no notification appears.
 */
package com.velderen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.velderen.utils.LogUtils;
import com.velderen.view.activity.ObtainMyPhoneNumberActivity;
import com.velderen.view.activity.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            LogUtils.loge("msg消息:" + message);

            Map<String, String> map = msg.extra;

            Intent customerIntent = new Intent(context, ObtainMyPhoneNumberActivity.class);

            showNotifications(context, msg, customerIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNotifications(Context c, UMessage msg, Intent customerIntent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c);

        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setSmallIcon(R.mipmap.doukexin)//设置小图标
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.doukexin))//设置大图标
                .setColor(Color.parseColor("#41b5ea"))
                .setDefaults(Notification.DEFAULT_ALL)//设置默认的提示音，振动方式，灯光
                .setAutoCancel(true);//点击后通知消失
        // Request code 0 plus FLAG_UPDATE_CURRENT makes every push share one PendingIntent, whose
        // extras the latest intent overwrites.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, customerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // Fixed id 100: each new push replaces the previous notification rather than adding
        // another.
        mNotificationManager.notify(100, notification);
    }
}
