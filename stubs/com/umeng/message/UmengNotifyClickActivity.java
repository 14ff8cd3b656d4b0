/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotifyClickActivity: the activity a vendor channel
 * (Xiaomi/Huawei/Meizu) opens when an offline push notification is tapped. The intent carries the
 * message JSON in the "body" extra; once onCreate has finished, onMessage(intent) is called on the
 * main thread (also for an intent delivered later through onNewIntent).
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 厂商通道通知点击的中转 Activity。
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatch(intent);
    }

    /** 收到厂商通道消息：intent 的 "body" 为消息 JSON */
    public void onMessage(Intent intent) {
    }

    private void dispatch(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onMessage(intent);
                }
            }
        });
    }
}
