/*
 * Loads the current user's fan list and follows or unfollows users. Each method posts the stored
 * token through OkHttpManager and hands the parsed reply to the callback set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.MyFansBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MyFansContract;
import com.velderen.net.OkHttpManager;

public class MyFansModel {
    private MyFansContract.onGetData callBack;

    public void setCallBack(MyFansContract.onGetData callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取粉丝列表
     */
    public void getFansView(String keyword, int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // The page number is sent as text through concatenation, so page 2 becomes "2"; keyword is
        // passed as given.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User_Get/getFansView", MyFansBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.getFansView(object);
            }
        }, "token", token, "keyword", keyword, "page", page + "");
    }

    /**
     * 关注用户或取关用户
     */
    public void userFollow(String userid, String state) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // Same request and parameters as MainPageModel.userFollow, but the reply goes to this
        // screen's callback.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.userFollowResult(object);
            }
        }, "token", token, "userid", userid, "state", state);
    }
}
