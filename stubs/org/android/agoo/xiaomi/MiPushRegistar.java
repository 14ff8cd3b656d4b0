/*
 * Stand-in for Umeng's Xiaomi push channel org.android.agoo.xiaomi.MiPushRegistar (the vendor channel
 * and its servers can't be had here). register only logs that the channel is unavailable; pushes
 * come through the stand-in PushAgent alone.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/**
 * 小米推送通道注册。
 */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel not available here; appId=" + appId);
    }
}
