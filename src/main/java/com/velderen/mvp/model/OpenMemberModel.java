/*
 * Checks VIP membership, starts a membership payment and asks whether an order is paid, handing
 * each response to the listener set by setCallBack. Unlike the models that read the token from the
 * local user table, every public method here takes the token from its caller.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.OpenMemberBean;
import com.velderen.bean.WeChatPayBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.mvp.contract.OpenMemberContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;

//开通会员
public class OpenMemberModel {
    private OpenMemberContract.onGetData callBack;

    public void setCallBack(OpenMemberContract.onGetData callBack) {
        this.callBack = callBack;
    }

    //检查会员状态
    public void checkMemberState(String token) {
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Vip/getMyVip", OpenMemberBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.checkResult(o);
            }
        }, "token", token);
    }

    //收费
    public void openMember(String token, String payType, String price_id) {
        LogUtils.loge("payType:" + payType);
        LogUtils.loge("price_id:" + price_id);

        // Payment type "1" parses the reply as an Alipay bean and "2" as a WeChat Pay bean. Any
        // other value sends nothing, so no callback fires, and payType must be non-null.
        if (payType.equals("1")) {
            pay(token, payType, price_id,AlipayBean.class);
        } else if (payType.equals("2")) {
            pay(token, payType, price_id,WeChatPayBean.class);
        }
    }


    /**
     * Both payment types post to the same address and differ only in the result class. payType is
     * final so the anonymous callback can hand it back, telling the listener which bean type o
     * holds.
     */
    private void pay(String token,final String payType,String price_id,Class cla){
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Vip/openVip", cla, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.openMemberResult(o, payType);
            }
        }, "token", token, "paymenttype", payType,"price_id", price_id);
    }

    //检查是否已支付
    public void checkIsPay(String token, String ordersn) {
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/isPay", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.checkIsPayResult(o);
            }
        }, "token", token, "ordersn", ordersn);
    }
}
