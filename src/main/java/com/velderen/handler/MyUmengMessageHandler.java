/*
 * Customizes how the push SDK handles incoming messages. A custom message only gets click
 * tracking. A notification message has its custom JSON parsed into a PushDemandBean. For type "1",
 * it plays a clip chosen by the sound field and, when SystemUtils.isBackground returns false, also
 * opens DemandPushActivity with the bean. The notification itself is then built: builder_id 1 gets
 * a custom RemoteViews layout, with a separate layout for type "3", and any other builder_id falls
 * back to the SDK default.
 */
package com.velderen.handler;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velderen.app.BaseApplication;
import com.velderen.bean.PushDemandBean;
import com.velderen.multimedia.SoundPlayUtils;
import com.velderen.utils.GsonUtils;
import com.velderen.utils.SystemUtils;
import com.velderen.view.activity.DemandPushActivity;
import com.velderen.view.activity.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUmengMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        super.dealWithNotificationMessage(context, uMessage);
    }

    /**
     * Posts the tracking to a new Handler on the calling thread's Looper, so it runs after this
     * callback returns; that thread must have a Looper or the Handler constructor throws.
     */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
        //自定义消息的点击统计
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                boolean isClickOrDismissed = true;
                if(isClickOrDismissed) {
                    UTrack.getInstance(BaseApplication.getInstance()).trackMsgClick(uMessage);
                } else {
                    UTrack.getInstance(BaseApplication.getInstance()).trackMsgDismissed(uMessage);
                }
            }
        });
    }

    @Override
    public Notification getNotification(Context context, final UMessage uMessage) {
        // The custom field must map to PushDemandBean with a non-null type, because a switch on a
        // null String throws NullPointerException.
        PushDemandBean pushDemandBean=GsonUtils.getmInstance().parseJsonToBean(uMessage.custom,PushDemandBean.class);
        String type=pushDemandBean.getType();
        switch(type){
            case "0":
                //系统消息
                break;
            // Case "1" has no break, but cases "2" and "3" are empty, so control leaves the
            // switch; every type, unknown ones included, still reaches createNotification.
            case "1":
                //需求发布消息
                setSound(uMessage.sound);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an
                // Activity; the notification is built either way.
                boolean background = SystemUtils.isBackground(context);
                if (!background) {
                    Intent intent = new Intent(context, DemandPushActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("demand", pushDemandBean);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            case "2":
                //移动通知
            case "3":
                //已报名
        }
        return createNotification(context,uMessage,type);
    }
    private Notification createNotification(Context c, UMessage uMessage,String type) {
        int builder_id=uMessage.builder_id;
        Notification mNotification;
        switch(builder_id){
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getInstance());
                RemoteViews mNotificationView;
                // The time shown is when the notification is built, on a 24-hour clock, e.g. 14:05
                // for 2:05 PM.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
                // Type "3" uses the sign-up layout with title, large icon and time only; other
                // types use the general layout, which adds the message text and small icon.
                if (type.equals("3")){
                    mNotificationView=new RemoteViews(BaseApplication.getInstance().getPackageName(),
                            R.layout.sign_up_notification_view);
                    mNotificationView.setTextViewText(R.id.sign_up_notifi_title, uMessage.title);
                    mNotificationView.setImageViewBitmap(R.id.sign_up_notifi_icon,
                            getLargeIcon(BaseApplication.getInstance(), uMessage));
                    mNotificationView.setTextViewText(R.id.sign_up_notifi_time,
                            simpleDateFormat.format(new Date()));
                    builder.setContent(mNotificationView)
                            .setSmallIcon(getSmallIconId(BaseApplication.getInstance(), uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);
                }else{
                    mNotificationView = new RemoteViews(BaseApplication.getInstance().getPackageName(),
                            R.layout.notification_view);
                    mNotificationView.setTextViewText(R.id.notifi_title, uMessage.title);
                    mNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                            getLargeIcon(BaseApplication.getInstance(), uMessage));
                    mNotificationView.setTextViewText(R.id.notifi_time,
                            simpleDateFormat.format(new Date()));
                    mNotificationView.setTextViewText(R.id.notif_text, uMessage.text);
                    mNotificationView.setImageViewResource(R.id.notification_small_icon,
                            getSmallIconId(BaseApplication.getInstance(), uMessage));
                    builder.setContent(mNotificationView)
                            .setSmallIcon(getSmallIconId(BaseApplication.getInstance(), uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);
                }
                mNotification = builder.build();
                mNotification.contentView = mNotificationView;
                break;
            default:
                //其他builder_id使用默认通知样式
                mNotification = super.getNotification(c, uMessage);
        }

        return mNotification;
    }
    /**
     * Picks a clip by substring, checking "realtime" first: "realtime_subscribe" plays 3,
     * "subscribe" alone plays 4, and a string with neither plays nothing; sound must be non-null.
     */
    private void setSound(String sound) {
        if (sound.contains("realtime")){
            SoundPlayUtils.newInstance().play(3);
        }else if (sound.contains("subscribe")){
            SoundPlayUtils.newInstance().play(4);
        }
    }
}
