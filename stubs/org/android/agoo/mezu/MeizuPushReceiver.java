/*
 * Stand-in for Umeng's Meizu push channel receiver org.android.agoo.mezu.MeizuPushReceiver (package
 * spelled as the app imports it). The app's MeizuMessageReceiver extends it for the manifest; no
 * Meizu push service exists here to send it broadcasts, so a received intent is only logged.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 魅族推送消息接收。
 */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "ignored: " + intent.getAction());
    }
}
