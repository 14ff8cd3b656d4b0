/*
 * Wraps the map returned by PayTask.payV2, keeping only its resultStatus and result entries as
 * strings for the caller to check.
 */
package com.velderen.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus（9000 成功，6001 取消）和 result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // With a null map both fields stay null, so both getters then return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 结果码
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回的结果信息
     */
    public String getResult() {
        return result;
    }
}
