/*
 * Stand-in for Umeng's Meizu push channel org.android.agoo.mezu.MeizuRegister (package spelled as the
 * app imports it; the vendor channel and its servers can't be had here). register only logs that the
 * channel is unavailable; pushes come through the stand-in PushAgent alone.
 */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

/**
 * 魅族推送通道注册。
 */
public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "Meizu push channel not available here; appId=" + appId);
    }
}
