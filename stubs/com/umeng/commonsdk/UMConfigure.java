/*
 * Stand-in for Umeng's common SDK com.umeng.commonsdk.UMConfigure (Umeng's servers and SDK can't be
 * had here). init only notes the app key and channel; no device info is collected or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * 友盟基础组件初始化。
 */
public class UMConfigure {
    /** 设备类型：手机 */
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled = false;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " (local stand-in, nothing sent)");
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
