/*
 * Handles an expired-login broadcast by clearing stored tokens, then alerting the user and opening
 * a screen. onReceive shows an error toast and blanks the token on every User row whose userid
 * matches CurrentUserDb, and on CurrentUserDb itself. It then posts a notification through
 * initNotifiManager and finally starts MenuActivity with loginId "1". Tapping the notification
 * opens AdminAndPassWordLoginActivity, with MenuActivity's parent stack built beneath it.
 */
package com.velderen.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import java.util.List;

public class LoginExpiredReceiver extends BroadcastReceiver {
    private NotificationCompat.Builder builder;
    private TaskStackBuilder stackBuilder;
    private NotificationManager mManager;
    private Bundle bundle;
    private PendingIntent pendingIntent;

    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.error("登录账号已过期,请重新登录");
        List<User> list = DbManagement.getInstance().queryAll(User.class);
        String currentUserid = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
        // Matches on userid but updates by row id, so each stored User row for the current account
        // loses its token.
        for (User user : list) {
            if (user.getUserid().equals(currentUserid)) {
                DbManagement.getInstance().update(User.class, "token", "", "id", "=", user.getId());
            }
        }
        DbManagement.getInstance().update(CurrentUserDb.class, "token", "");

        initNotifiManager(context);
        Bundle bundle = new Bundle();
        bundle.putString("loginId", "1");
        Intent intent1 = new Intent(context, MenuActivity.class);
        intent1.putExtras(bundle);
        // The receiver's context is not an activity, so the new-task flag is needed for
        // startActivity to open MenuActivity from here.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    private void initNotifiManager(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        stackBuilder = TaskStackBuilder.create(context);
        bundle = new Bundle();
        intent = new Intent(context, AdminAndPassWordLoginActivity.class);
        bundle.putString("id", "1");
        intent.putExtras(bundle);
        // Builds the back stack from MenuActivity's declared parents, so back navigation from the
        // login screen opened by the notification goes through that chain.
        stackBuilder.addParentStack(MenuActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent with request code 0
        // instead of keeping the old ones.
        pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.doukexin);
        builder.setTicker("登陆下线");
        builder.setContentTitle("下线通知");
        builder.setContentText("登陆账号已过期,请重新登陆");
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setVibrate(new long[]{50, 50});
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(0xff00ff00, 1000, 1000);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // Uses notification id 0 every time, so a repeated expiry replaces the earlier notice
        // instead of adding another.
        mManager.notify(0, builder.build());
    }
}
