/*
 * Sends two requests signed with the login token from CurrentUserDb: a paged, keyword-filtered
 * list from getMyMobile, and a follow or unfollow change. Each raw response goes to the callback
 * from setCallBack, which must be set before a response arrives.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetMyPhoneBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.GetPhoneContract;
import com.velderen.net.OkHttpManager;

public class GetPhoneModel {

    private GetPhoneContract.onGetData callback;

    public void setCallBack(GetPhoneContract.onGetData callback) {
        this.callback = callback;
    }

    /**
     * page is sent as its decimal string, e.g. 2 becomes "2".
     */
    public void getMyMobile(int page, String keyword) {
        String token;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User_Get/getMyMobile", GetMyPhoneBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                callback.getMyMobileResult(parObject);
            }
        }, "token", token, "keyword", keyword, "page", page + "");
    }

    /** 关注或取消关注 **/
    public void userFollow(String userid, String state) {
        // userid and state are sent as given, and the reply goes to userFollowResult.
        String token;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                callback.userFollowResult(parObject);
            }
        }, "token", token, "userid", userid, "state", state);
    }
}
