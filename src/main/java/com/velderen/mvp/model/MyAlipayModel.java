/*
 * Binds a payment account to the current user: aliPayBing posts the stored token with the account
 * and holder name, and passes the parsed reply to the callback set by setCallBack, which must be
 * set first.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MyAlipayContract;
import com.velderen.net.OkHttpManager;

public class MyAlipayModel {
    private MyAlipayContract.onGetData callBack;

    public void setCallBack(MyAlipayContract.onGetData callBack) {
        this.callBack = callBack;
    }


    /**
     * 设置支付宝账号
     */
    public void aliPayBing(String account, String name) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User_Set/aliPayBing", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.aliPayBingResult(object);
            }
        }, "token", token, "account", account, "name", name);
    }
}
