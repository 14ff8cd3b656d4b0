/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (Umeng's statistics servers can't
 * be had here). The calls are accepted and nothing is recorded or sent; no uncaught-exception
 * handler is installed.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计。
 */
public class MobclickAgent {

    /** 是否自动统计 Activity 时长（此处无统计服务器，不记录） */
    public static void openActivityDurationTrack(boolean open) {
    }

    /** 是否捕捉未处理的异常（此处从不捕捉） */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    /** 页面会话开始（不记录） */
    public static void onResume(Context context) {
    }

    /** 页面会话结束（不记录） */
    public static void onPause(Context context) {
    }
}
