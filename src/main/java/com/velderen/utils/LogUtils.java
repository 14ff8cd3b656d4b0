/*
 * Writes error-level log lines when the "isOpenDebug" preference (default true) allows. It logs
 * null as a fixed message and splits long text into 2001-character pieces; e.g. 4500 characters
 * are logged as 2001, 2001 and 498.
 */
package com.velderen.utils;

import android.util.Log;

/**
 *  日志拦截
 */


public class LogUtils {

    public static void loge(String str) {
        // Each call asks SharedPreferencesUtil for the "isOpenDebug" file, which replaces that
        // class's cached instance when another file name was cached.
        boolean isOpenDebug = (Boolean) SharedPreferencesUtil.getInctance("isOpenDebug").get("isOpenDebug", true);
        if (isOpenDebug) {
            if (str == null) {
                Log.e("LogUtils", "打印的字符串 == null");
            } else {
                int max_str_length = 2001;
                //超出长度时分段输出
                while (str.length() > max_str_length) {
                    Log.e("LogUtils", str.substring(0, max_str_length));
                    str = str.substring(max_str_length);
                }
                //输出剩余部分
                Log.e("LogUtils", str);
            }
        }
    }
}
