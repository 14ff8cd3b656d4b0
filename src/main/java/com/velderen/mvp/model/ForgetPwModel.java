/*
 * Changes the password using a verification code: first request a code, then submit the new
 * password twice together with that code. Unlike the other models, the token is passed in by the
 * caller instead of being read from the stored current user.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.mvp.contract.ForgetPwContract;
import com.velderen.net.OkHttpManager;

public class ForgetPwModel {

    private ForgetPwContract.onGetData onGetData;

    public void setListener(ForgetPwContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }

    /**
     * codetype is fixed to "changepassword", tying the requested code to this flow.
     */
    public void requestVerCode(String token) {
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/common/code", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.requestVerCodeResult(data);
            }
        }, "token", token, "codetype", "changepassword");
    }

    /**
     * Only pw2 is handed to changePasswordResult, alongside the response. pw1 is sent but not
     * returned.
     */
    public void changePassword(final String pw1, final String pw2, String code, String token) {
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User_Set/codeChangePassword", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.changePasswordResult(data, pw2);
            }
        }, "password1", pw1, "password2", pw2, "code", code, "token", token);
    }

}
