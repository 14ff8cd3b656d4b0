/*
 * Logs the user out and reads or changes the sound and vibration settings. Sound and vibration are
 * separate posts to one settings address, and each sends only its own field. outLogin takes the
 * token from its caller, while the other methods read it from the local user table. Every result
 * goes to the listener set by setListener.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetUerSetBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.SettingContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;

public class SettingModel {
    private SettingContract.onGetData onGetData;

    public void setListener(SettingContract.onGetData onGetData){
        this.onGetData = onGetData;
    }

    //退出登录
    public void outLogin(String token){
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Set/outLogin", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                onGetData.outLoginResult(o);
            }
        },"token",token);
    }

    public void userSetSound(String sound){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Set/UserSet", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.userSetSoundResult(object);
            }
        },"token",token,"sound",sound);
    }

    /**
     * Makes the same request as userSetSound, except the field is named shock. The reply goes to a
     * separate callback, so the listener can tell the two results apart.
     */
    public void userSetVib(String shock){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Set/UserSet", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.userSetVibResult(object);
            }
        },"token",token,"shock",shock);
    }

    //获取用户设置信息
    public void getUserSet(){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/getUserSet", GetUerSetBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getUserSetResult(object);
            }

            // Overrides the raw-response hook only to log the returned JSON for this request; the
            // parsed GetUerSetBean still arrives through onSuccess.
            @Override
            public void printJson(String json) {
                LogUtils.loge("获取用户设置信息:" + json);
            }
        },"token",token);
    }
}
