/*
 * Runs one Alipay payment off the main thread and hands the raw result back through a Handler. It
 * is built with the paying Activity, a Handler and the order string. Each run() creates a new
 * PayTask, pays with that order and posts the returned map as the message object.
 */
package com.velderen.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付任务：在子线程调用 PayTask.payV2，把返回的 Map 以 what = 65537 发给 AliPayHandler。
 */
public class AlipayThread implements Runnable {
    /** AliPayHandler 识别的消息 what */
    private static final int SDK_PAY_FLAG = 65537;

    private Activity activity;
    private Handler handler;
    private String orderInfo;

    public AlipayThread(Activity activity, Handler handler, String orderInfo) {
        this.activity = activity;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        // payV2 returns only after the payment flow ends, which is why this runs on a worker
        // thread; true asks the SDK to show its loading dialog.
        Map<String, String> result = payTask.payV2(orderInfo, true);
        Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
        handler.sendMessage(msg);
    }
}
