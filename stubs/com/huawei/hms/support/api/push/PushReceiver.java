/*
 * Stand-in for Huawei HMS push's com.huawei.hms.support.api.push.PushReceiver (HMS can't be had
 * here). The app's HuaWeiMessageReceiver extends it for the manifest; no HMS push service exists
 * here to send it broadcasts, so a received intent is only logged.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 华为推送消息接收。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PushReceiver", "ignored: " + intent.getAction());
    }
}
