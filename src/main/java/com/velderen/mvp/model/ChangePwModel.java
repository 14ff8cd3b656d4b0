/*
 * Changes the password by posting the old and new passwords with the stored token to the user-info
 * endpoint, and reports the result to the listener set by setListener.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.ChangePwContract;
import com.velderen.net.OkHttpManager;

public class ChangePwModel {

    private ChangePwContract.onGetData onGetData;

    public void setListener(ChangePwContract.onGetData onGetData){
        this.onGetData = onGetData;
    }



    public void changePassWord(String oldPassWord, final String newPassWord) {

        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();

        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User_Set/setUserInfo", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The new password is returned with the result, so the receiver can use the
                // credential that was just set.
                onGetData.changePassWordResult(o, newPassWord);
            }
        }, "token", token, "password", oldPassWord, "newpassword", newPassWord);
    }

}
