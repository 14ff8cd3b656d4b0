/*
 * Checks the user's purchase options, places a purchase order whose response type depends on the
 * payment method, and checks whether an order has been paid. Every request sends the stored token
 * and reports through the callback set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.BuyFrequencyBean;
import com.velderen.bean.WeChatPayBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.BuyFrequencyContract;
import com.velderen.net.OkHttpManager;

public class BuyFrequencyModel {

    private BuyFrequencyContract.onGetData callBack;

    public void setCallBack(BuyFrequencyContract.onGetData callBack){
        this.callBack = callBack;
    }


    public void checkBuyFrequency() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Frequency_Bao/getFrequencyBao", BuyFrequencyBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.checkBuyFrequencyResult(o);
            }
        }, "token", token);

    }

    /**
     * A paymenttype of "1" parses the order response as AlipayBean and "2" parses it as
     * WeChatPayBean; any other value sends nothing and no callback follows, and a null value
     * throws on equals.
     */
    public void buyFrequencyBao(String paymenttype, String type, String supdemid, String fbid){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();

        // "1": Alipay, "2": WeChat Pay
        if (paymenttype.equals("1")){
            makeOrderInfo(token, paymenttype, type, supdemid, fbid, AlipayBean.class);
        }else if (paymenttype.equals("2")){
            makeOrderInfo(token, paymenttype, type, supdemid, fbid, WeChatPayBean.class);
        }
    }


    /**
     * clazz chooses the bean the response is parsed into; paymenttype is captured and passed back
     * so the receiver knows which bean type it got.
     */
    private void makeOrderInfo(String token, final String paymenttype,final String type, String supdemid, String fbid, Class clazz) {
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Frequency_Bao/buyFrequencyBao", clazz, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.paySecurityDepositResult(object, paymenttype);
            }
        }, "paymenttype", paymenttype, "type", type, "supdemid", supdemid, "fbid", fbid, "token", token);

    }




    /**
     * Queries the payment state for the given order number and passes on the BaseJavaBean result.
     */
    public void checkIsPay(String ordersn){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User_Get/isPay", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.checkIsPayResult(o);
            }
        }, "token", token, "ordersn", ordersn);
    }
}
