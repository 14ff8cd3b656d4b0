/*
 * Serves a presenter that views another user: it loads that user's details, changes the follow
 * state and records a share, each through a POST whose raw result goes to the callback from
 * setCallBack. getUserInfo falls back to the temporary token when no login token is stored, and
 * sends the coordinates saved in CurrentUserDb. The follow and share requests use only the login
 * token. The caller's isShowPop and platform values are handed back with the result, so the
 * presenter can tell which call the result belongs to.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ShareBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.InquireOtherContract;
import com.velderen.net.OkHttpManager;

public class InquireOtherModel {
    private InquireOtherContract.onGetData callBack;

    public void setCallBack(InquireOtherContract.onGetData callBack) {
        this.callBack = callBack;
    }

    //获取其他人员信息
    public void getUserInfo(String userid, boolean isShowPop) {
        String key ;
        // Token, temporary token and stored coordinates are read from the database on every call,
        // so the latest saved values are sent.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        String t_token = DbManagement.getInstance().query(CurrentUserDb.class).getT_token();//未登录时使用t_token
        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
        // A null or empty login token switches the key to t_token and sends the temporary token
        // instead.
        if (token == null || token.equals("")) {
            key = "t_token";
            token = t_token;
        } else {
            key = "token";
        }

        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/getUserInfo", InquireOtherInfoBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                // isShowPop is never sent to the server; it only rides along to the callback.
                callBack.getUserInfoResult(parObject, isShowPop);
            }
        }, key, token, "userid", userid, "longitude", longitude, "latitude", latitude);
    }

    //关注或取消关注
    public void userFollow(String userid, String state) {
        String token;
        // Sends only the login token, with no temporary-token fallback.
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                callBack.userFollowResult(parObject);
            }
        }, "token", token, "userid", userid, "state", state);
    }

    /** 分享 **/
    public void sharePerson(String userid, String platform) {
        String token;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/Share", ShareBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                // platform is sent to the server and also echoed to the callback.
                callBack.sharePersonResult(parObject, platform);
            }
        }, "token", token, "userid", userid, "platform", platform);
    }
}
