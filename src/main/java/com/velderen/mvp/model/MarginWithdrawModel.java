/*
 * Sends the deposit requests of the withdrawal screen: the deposit balance, a withdrawal and an
 * SMS verification code. Each method reads the stored current user's token, posts it with its
 * arguments through OkHttpManager, and forwards the parsed bean to the matching method of the
 * callback set by setCallBack, which must be set before a reply arrives.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.Margin;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MarginWithdrawContract;
import com.velderen.net.OkHttpManager;

public class MarginWithdrawModel {
    private MarginWithdrawContract.onGetData callBack;

    public void setCallBack(MarginWithdrawContract.onGetData callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取我的保障金
     */
    public void getMyBondTrue() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User_Get/getMyBondTrue", Margin.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.getMyBondTrueResult(object);
            }
        }, "token", token);
    }


    /**
     * 保证金提现
     */
    public void openBondCash(String paymenttype, String money, String code) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // paymenttype, money and code are posted exactly as given, with no checks on this side.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User/openBondCash", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.openBondCashResult(object);
            }
        }, "token", token, "paymenttype", paymenttype, "money", money, "code", code);
    }

    /**
     * 手机短信验证码
     */
    public void requestVerCode() {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // codetype is the fixed literal "cash", so every code requested here is of that type.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/common/code", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.requestVerCodeResult(object);
            }
        }, "token", token, "codetype", "cash");
    }
}
