/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler: the handler for a tapped
 * push notification. handleMessage dispatches on the message's after_open: go_app -> launchApp,
 * go_url -> openUrl, go_activity -> openActivity, go_custom -> dealWithCustomAction (anything else
 * -> launchApp). The defaults start the app's launch activity, view the url, or start the named
 * activity, each in a new task.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * 通知点击处理。
 */
public class UmengNotificationClickHandler {

    /** Entry point for a tapped notification (what the push service calls). */
    public void handleMessage(Context context, UMessage msg) {
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** 打开应用 */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 打开 msg.url */
    public void openUrl(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 打开 msg.activity（完整类名） */
    public void openActivity(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.activity)) {
            Intent intent = new Intent();
            intent.setClassName(context, msg.activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 自定义行为：nothing by default (the app decides). */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
