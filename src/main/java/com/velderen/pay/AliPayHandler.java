/*
 * Turns a payment result posted to this Handler into one PayListener callback. A message whose
 * what is 65537 carries a string map, PayResult wraps it, and its result status chooses success,
 * cancel or error.
 */
package com.velderen.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

public class AliPayHandler extends Handler {
    public AliPayHandler(Context context) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 65537:
                Map<String, String> map = (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(map);
                payResult.getResult();// 获取同步返回状态信息
                String resultStatus = payResult.getResultStatus();
                // Exact string match: "9000" reports success and "6001" reports cancel. Any other
                // status, null included, reports an error, and messages with other what codes are
                // ignored.
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayListener.getInstance().addSuccess();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    PayListener.getInstance().addCancel();
                } else {
                    PayListener.getInstance().addError();
                }
                break;

        }
    }

}
