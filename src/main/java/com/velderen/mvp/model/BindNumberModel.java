/*
 * Binds a phone number to a WeChat account and requests the verification code for that binding.
 * Each request posts asynchronously and reports its parsed response through the listener set by
 * setListener.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.BindPhoneNmber;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.mvp.contract.BindNumberContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.SharedPreferencesUtil;

public class BindNumberModel {

    private BindNumberContract.onGetData onGetData;

    public void setListener(BindNumberContract.onGetData onGetData){
        this.onGetData = onGetData;
    }


    /**
     * 绑定手机号码
     * @param phoneNumber 手机号码
     * @param verCode 验证码
     * @param wechatid 微信id
     */

    public void bindPhoneNumber(final String phoneNumber, String verCode, String wechatid) {
        // Reads the saved device token and uses an empty string when none is stored.
        String device_token_android = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/common/bindMobile", BindPhoneNmber.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The phone number is passed back with the result, so the receiver knows which
                // number was bound.
                onGetData.bindResult(o, phoneNumber);
            }
        }, "mobile", phoneNumber, "code", verCode, "wechatid", wechatid, "from", "app",
                "device_token_android", device_token_android);
    }

    /**
     * 请求验证码
     *
     * @param phonenumber
     */

    public void requestVerCode(String phonenumber) {

        // The codetype value marks this code as a binding code, which sets it apart from the
        // changemobile codes requested elsewhere.
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/common/code", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.responseVerCode(o);
            }
        }, "phonenumber", phonenumber, "codetype", "bindmobile");
    }



}
