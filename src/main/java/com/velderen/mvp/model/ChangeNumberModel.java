/*
 * Changes the account's phone number: it requests codes for the old and the new number, then
 * submits both codes with the new number. Results go to the listener set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.mvp.contract.ChangePhoneNumberContract;
import com.velderen.net.OkHttpManager;

public class ChangeNumberModel {

    private ChangePhoneNumberContract.onGetData onGetData;

    public void setCallBack(ChangePhoneNumberContract.onGetData onGetData){
        this.onGetData = onGetData;
    }

    public void requestNewPhoneVerCode(String phoneNumber){
        requesVerCode("phonenumber", phoneNumber);
    }

    public void requestOldPhoneVerCode(String token){
        requesVerCode("token", token);
    }


    /**
     * Both code requests go to the same endpoint with codetype changemobile; only the identifying
     * parameter differs, phonenumber for the new number and token for the current one.
     */
    private void requesVerCode(String key, String value){
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/common/code", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.verCodeRequsetResult(o);
            }
        }, key, value, "codetype", "changemobile");
    }

    /**
     * The new phone number is passed back with the result; the caller supplies the token instead
     * of it being read from the local user record.
     */
    public void changeMobile(String token,final String newphone,String oldcode, String newcode){
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User_Set/changeMobile", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.changeMobileResult(o, newphone);
            }
        }, "token", token, "newphone", newphone, "oldcode", oldcode, "newcode", newcode);
    }

}
