/*
 * Runs the SMS-code login: requestVerCode asks for a code for a phone number, and
 * requestVerCodeLogin then submits the number and the code. The login request also carries the
 * stored t_token, the saved position and the device token from shared preferences. The listener
 * set by setListener receives the result along with the phone number.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.VerCodeLoginBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.VerCodeLoginContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;
import com.velderen.utils.SharedPreferencesUtil;

public class VerCodeLoginModel {
    private VerCodeLoginContract.onGetData onGetData;

    public void setListener(VerCodeLoginContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }

    public void requestVerCodeLogin(final String phoneNumber, String verCode) {
        // Three separate queries of the stored current user supply t_token and the position. This
        // request sends t_token, not the token the other models read.
        String t_token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        // Falls back to an empty string when no device token is stored.
        String device_token_android = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/common/registerMsg",
                VerCodeLoginBean.class,
                new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onGetData.loginResult(o, phoneNumber);
                    }
                },
                "t_token", t_token,
                "phonenumber", phoneNumber,
                "code", verCode,
                "from", "app",
                "longitude", longitude,
                "latitude", latitude,
                "device_token_android", device_token_android);
    }

    public void requestVerCode(String phonenumber) {
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/common/code", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.responseVerCode(o);
            }

            // Logs the raw response for the code request; the parsed base result still goes to
            // responseVerCode.
            @Override
            public void printJson(String json) {
                LogUtils.loge("短信登录/注册 获取验证码:" + json);
            }
        }, "phonenumber", phonenumber,
                "codetype", "msg");
    }
}
