/*
 * Requests for the user centre: profile, account status and sharing. Each method posts through
 * OkHttpManager and reports the parsed bean to the onGetData listener given to setListener, which
 * must be set first. getUserInfo sends the token it is given, while the other two read it from the
 * stored current user record.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ShareBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MemCenterContract;
import com.velderen.net.OkHttpManager;

/**
 * 用户中心Model
 */

public class MemCenterModel {
    private MemCenterContract.onGetData onGetData;
    public void setListener(MemCenterContract.onGetData onGetData) {
        this.onGetData=onGetData;
    }
    /**
     * 获取用户信息APP
     */
    public void getUserInfo(String token) {
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User/getUserInfo", UserInfoBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.getUserInfoResult(object);
            }
        }, "token", token);
    }
    /**
     * 设置用户状态
     */
    public void setUserStatus(String status) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // The status is written through the general user-info endpoint, carrying only the status
        // field next to the token.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User_Set/setUserInfo", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                onGetData.setUserStatusResult(object);
            }
        }, "token", token, "status", status);

    }
    /**
     * 推荐好友或分享APP
     */
    public void sharePersonOrApp(String userid, String platform) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User/Share", ShareBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                // userid and platform are handed back with the result so the listener can tell
                // which share it belongs to. They are captured from this call, so each reply
                // carries its own request's values.
                onGetData.sharePersonOrAppResult(object, userid, platform);
            }
        }, "token", token, "userid", userid, "platform", platform);
    }



}
