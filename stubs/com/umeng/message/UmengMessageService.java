/*
 * Stand-in for Umeng push's com.umeng.message.UmengMessageService: an IntentService that hands each
 * intent it is started with (the message JSON in the "body" extra) to onMessage on its worker
 * thread. Nothing starts it here but an explicit startService (no push server).
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义推送消息处理服务。
 */
public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    /** intent 的 "body" 为消息 JSON */
    public abstract void onMessage(Context context, Intent intent);
}
