/*
 * Handles the user's security deposit: getMyBond reads the current deposit, paySecurityDeposit
 * creates a payment order for Alipay or WeChat Pay, and checkIsPay asks whether an order number
 * has been paid. Each call reads the token from the local user table and reports only through the
 * listener set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.GetMyBond;
import com.velderen.bean.WeChatPayBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.PaySecurityContract;
import com.velderen.net.OkHttpManager;

//缴纳保证金
public class PaySecurityModel {
    private PaySecurityContract.onGetData callBack;

    public void setCallBack(PaySecurityContract.onGetData callBack) {
        this.callBack = callBack;
    }

    public void getMyBond() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/getMyBond", GetMyBond.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getMyBondResult(o);
            }
        }, "token", token);
    }

    public void paySecurityDeposit(String paymenttype, String money) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // "1" selects an Alipay result and "2" a WeChat Pay result. Any other type returns after
        // the token read without sending a request, so no callback follows.
        if (paymenttype.equals("1")) {
            makeOrderInfo(token, paymenttype, money, AlipayBean.class);
        } else if (paymenttype.equals("2")) {
            makeOrderInfo(token, paymenttype, money, WeChatPayBean.class);
        }
    }

    /**
     * paymenttype is final so the anonymous callback can return it with the result, telling the
     * listener which bean class o was parsed into.
     */
    private void makeOrderInfo(String token, final String paymenttype, String money, Class clazz) {
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User/openBond", clazz, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.paySecurityDepositResult(o, paymenttype);
            }
        }, "token", token, "paymenttype", paymenttype, "money", money);
    }

    /**
     * Posts to the same pay-status address as OpenMemberModel.checkIsPay, but takes the token from
     * the local table instead of the caller.
     */
    public void checkIsPay(String ordersn) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/isPay", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.checkIsPayResult(o);
            }
        }, "token", token, "ordersn", ordersn);
    }
}
