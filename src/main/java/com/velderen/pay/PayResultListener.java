package com.velderen.pay;

/**
 * 支付结果
 */
public interface PayResultListener {
    /**
     * 当用户取消支付的时候
     */
    void onPayCancel();

    /**
     * 当支付过程中出错的时候
     */
    void onPayError();

    /**
     * 当支付成功的时候
     */
    void onPaySuccess();

}
