/*
 * Stand-in for Umeng's Huawei push channel org.android.agoo.huawei.HuaWeiRegister (the vendor channel
 * and HMS can't be had here). register only logs that the channel is unavailable; pushes come
 * through the stand-in PushAgent alone.
 */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

/**
 * 华为推送通道注册。
 */
public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push channel not available here");
    }
}
