/*
 * Checks the stored user's token with the server each time the service is started, and counts
 * successful polls in count. When the server returns a bean with status 1001, it posts a
 * logged-out notification. Tapping that notification opens the login screen above a MenuActivity
 * back stack. The same path also launches DemandPushActivity in a new task.
 */
package com.velderen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.DemandPushActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

public class PollingService extends Service {
    public static final String ACTION = "com.velderen.service.PollingService";

    private NotificationManager mManager;

    private NotificationCompat.Builder builder;

    private TaskStackBuilder stackBuilder;

    private Bundle bundle;

    private Intent intent;

    private PendingIntent pendingIntent;

    /**
     * volatile so a write made in the HTTP callback is visible to other threads; it is logged and
     * then incremented once per Integer 200 result.
     */
    private volatile int count = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public void onStart(Intent intent, int startId) {
        // onStart is the older start entry point, and the default onStartCommand calls it, so each
        // startService runs one token check.
        checkToken();
    }

    /**
     * count计算线程
     */
    private class CountDownThred extends Thread {
        @Override
        public void run() {
            try {
                count++;
                Thread.sleep(100);
                // Resets count to 0 once this run brings it to 10 or more, so the value keeps
                // wrapping instead of growing.
                if (count >= 10) {
                    count = 0;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initNotifiManager() {
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(PollingService.this);
        stackBuilder = TaskStackBuilder.create(PollingService.this);
        bundle = new Bundle();
        intent = new Intent(PollingService.this, AdminAndPassWordLoginActivity.class);
        stackBuilder.addParentStack(MenuActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // replaces its extras with this intent's.
        pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(R.mipmap.doukexin);
        builder.setTicker("登陆下线");
        builder.setContentTitle("下线通知");
        builder.setContentText("登陆账号已过期,请重新登陆");
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setVibrate(new long[]{50, 50});
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setLights(Color.GREEN, 1000, 1000);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // Notification id 0 means a later logged-out notice replaces this one instead of stacking
        // beside it.
        mManager.notify(0, builder.build());
        //显示一个弹窗,弹到登陆页面
        showPopupWindow();
    }

    /**
     * 显示一个弹窗,弹到登陆页面
     */
    private void showPopupWindow() {
        Intent dialogIntent = new Intent(this, DemandPushActivity.class);
        Bundle bundle = new Bundle();
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(dialogIntent);
    }

    /**
     * 检查token
     */
    public void checkToken() {
        // The token read from the current user record is sent below as the "token" form field.
        CurrentUserDb user = DbManagement.getInstance().query(CurrentUserDb.class);
        String token = user.getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app-server.example/api/common/checkToken", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands back either an Integer status or a parsed BaseJavaBean. Only
                // an Integer 200 counts as a poll, only a bean with status 1001 triggers the
                // logout notice, and any other value does nothing.
                if (o instanceof Integer) {
                    if ((int) o == 200) {
                        LogUtils.loge("轮询次数:" + count);
                        count++;
                    }
                } else {
                    BaseJavaBean bean = (BaseJavaBean) o;
                    if (bean.status == 1001) {
                        //token登陆过期,需要重新登陆
                        initNotifiManager();
                    }
                }
            }
        }, "token", token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
