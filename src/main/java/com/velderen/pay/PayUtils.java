/*
 * Dispatches a payment request by pay type. The WX path casts the payload to a string map and
 * sends a filled PayReq through the application's api. The ALI path hands an order string to an
 * AlipayThread on a new thread, and AliPayHandler receives the result. The Activity given at
 * construction feeds both that thread and the handler.
 */
package com.velderen.pay;

import android.app.Activity;

import com.velderen.app.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class PayUtils {
    //region 支付类型
    public static final int PAY_TYPE_WX = 0x0001;//微信支付
    public static final int PAY_TYPE_ALI = 0x0002;//支付宝支付
    //endregion

    private static PayUtils instance;

    private AliPayHandler mHandler;

    private Activity activity;

    private PayUtils(Activity activity) {
        this.activity = activity;
        // Built on the constructing thread, so the handler binds to that thread's Looper, and
        // constructing it on a thread without a Looper fails.
        mHandler = new AliPayHandler(activity);
    }

    /**
     * 获取实例化
     *
     * @param activity
     * @return
     */
    public static PayUtils getInstance(Activity activity) {

        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    return new PayUtils(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 调起支付
     *
     * @param payType 支付类型
     */
    public <T> void pay(int payType, T t) {
        // A payType other than PAY_TYPE_WX or PAY_TYPE_ALI matches no case and does nothing.
        switch (payType) {
            case PAY_TYPE_WX://调起微信支付
                toWXPay(t);
                break;
            case PAY_TYPE_ALI://调起支付宝支付
                toAliPay(t);
                break;
        }
    }

    /**
     * 调起微信支付
     */
    private <T> void toWXPay(T t) {
        // Unchecked cast: t must be a Map<String,String> keyed by the names read below, and a
        // missing key leaves that PayReq field null.
        Map<String, String> wxData = (Map<String, String>) t;

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxData.get("partnerId");
        req.prepayId = wxData.get("prepayId");
        req.packageValue = wxData.get("packageValue");
        req.nonceStr = wxData.get("nonceStr");
        req.timeStamp = wxData.get("timeStamp");
        req.sign = wxData.get("sign");
        BaseApplication.getInstance().api.sendReq(req);
    }

    /**
     * 调起支付宝支付
     */
    private <T> void toAliPay(T t) {
        // t must be a String here; the call runs on its own thread so the caller is not blocked,
        // and the outcome comes back through mHandler.
        String orderInfo = (String) t;
        AlipayThread alipayThread = new AlipayThread(activity, mHandler, orderInfo);
        Thread thread = new Thread(alipayThread);
        thread.start();
    }

}
