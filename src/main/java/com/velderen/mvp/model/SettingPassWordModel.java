/*
 * Sets the user's password with one asynchronous post carrying the stored token. The result goes
 * to the listener set by setListener, together with the password that was sent.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.SettingPassWordContract;
import com.velderen.net.OkHttpManager;

public class SettingPassWordModel {
    private SettingPassWordContract.onGetData onGetData;

    public void setListener(SettingPassWordContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }



    /**
     * pw is final so the callback can hand it back, letting the listener use the exact value that
     * was submitted.
     */
    public void settingPassWord(final String pw) {
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/common/setPassword", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.settingResult(o, pw);
            }
        }, "token", DbManagement.getInstance().query(CurrentUserDb.class).getToken(), "password", pw);

    }

}
