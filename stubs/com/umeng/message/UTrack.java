/*
 * Stand-in for Umeng push's com.umeng.message.UTrack (message statistics sent to Umeng's servers,
 * which can't be had here). The click/dismiss events are only written to the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * 消息统计。
 */
public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** 统计消息点击 */
    public void trackMsgClick(UMessage msg) {
        Log.d(TAG, "click msg_id=" + msg.msg_id);
    }

    /** 统计消息忽略 */
    public void trackMsgDismissed(UMessage msg) {
        Log.d(TAG, "dismissed msg_id=" + msg.msg_id);
    }
}
