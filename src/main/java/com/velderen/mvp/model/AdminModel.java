/*
 * Sends a phone-and-password login request with the stored user coordinates and the saved device
 * token, and hands the parsed VerCodeLoginBean back through the listener.
 */
package com.velderen.mvp.model;

import com.velderen.bean.VerCodeLoginBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.AdminLoginContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.SharedPreferencesUtil;

public class AdminModel {

    /**
     * Must be set through setListener before a response arrives, because onSuccess calls it
     * without a null check.
     */
    private AdminLoginContract.onGetData onGetData;

    public void setListener(AdminLoginContract.onGetData onGetData){
        this.onGetData = onGetData;
    }

    public void adminLogin(final String phoneNumber, final String password) {
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        // Falls back to an empty string when no device token has been saved.
        String device_token_android = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/common/loginPassword", VerCodeLoginBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The phone number and password are passed back with the result, so the receiver
                // knows which credentials produced it.
                onGetData.loginResult(o, phoneNumber, password);
            }
        }, "latitude", latitude, "longitude", longitude, "phonenumber", phoneNumber, "password", password, "from", "app",
                "device_token_android", device_token_android);
    }

}
