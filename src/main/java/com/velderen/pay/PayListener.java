/*
 * Spreads payment outcomes across the whole process: one lazily created instance keeps a list of
 * PayResultListener objects. Each add* method calls the matching callback on every one of them, in
 * registration order. Pages join through addListener and leave through removeListener, and payment
 * code reports the outcome through addSuccess, addCancel or addError.
 */
package com.velderen.pay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支付结果监听：单例，把支付结果转发给所有注册的 PayResultListener（与 share/ShareListener 同样的结构）。
 */
public class PayListener {

    private static PayListener instance;
    private List<PayResultListener> resultList;

    private PayListener() {
        // A listener may unregister itself while a result is handed out.
        resultList = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static PayListener getInstance() {
        if (instance == null) {
            synchronized (PayListener.class) {
                if (instance == null) {
                    instance = new PayListener();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听；同一个监听只保存一次
     */
    public void addListener(PayResultListener resultListener) {
        if (!resultList.contains(resultListener)) {
            resultList.add(resultListener);
        }
    }

    /**
     * 注销监听
     */
    public void removeListener(PayResultListener resultListener) {
        resultList.remove(resultListener);
    }

    /**
     * 支付成功：按注册顺序通知
     */
    public void addSuccess() {
        // The copy-on-write list iterates over a snapshot, so a listener removed during this loop
        // is still called this time, and one added during it is not.
        for (PayResultListener resultListener : resultList) {
            resultListener.onPaySuccess();
        }
    }

    /**
     * 用户取消支付
     */
    public void addCancel() {
        for (PayResultListener resultListener : resultList) {
            resultListener.onPayCancel();
        }
    }

    /**
     * 支付出错
     */
    public void addError() {
        for (PayResultListener resultListener : resultList) {
            resultListener.onPayError();
        }
    }

}
