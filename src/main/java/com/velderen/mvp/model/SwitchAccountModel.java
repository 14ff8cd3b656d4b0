/*
 * Checks whether a saved account's token is still accepted, sending it with the device token kept
 * in shared preferences. The result and the same User object go back to the listener set by
 * setListener.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.User;
import com.velderen.mvp.contract.SwitchAccountContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.SharedPreferencesUtil;

public class SwitchAccountModel {
    private SwitchAccountContract.onGetData onGetData;

    public void setListener(SwitchAccountContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }

    public void checkToken(String token, final User user) {
        // An empty string is sent when no device token has been saved yet.
        String device_token_android = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/common/checkToken", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.checkTokenResult(o, user);
            }
        }, "token", token,
                "device_token_android", device_token_android)
        ;
    }

    public void addAccount() {

    }
}
