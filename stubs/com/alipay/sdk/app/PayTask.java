/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing through the Alipay app/servers
 * can't be had here). payV2 never charges anything: it always answers that the order was not paid,
 * as when the user cancels: resultStatus "6001", a memo saying so, result "".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付任务（须在子线程调用）。
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo   签名后的订单信息
     * @param showLoading 是否显示加载框（no UI here）
     * @return resultStatus / memo / result
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消：此环境没有支付宝，订单未支付");
        result.put("result", "");
        return result;
    }
}
