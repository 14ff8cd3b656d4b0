/*
 * Fetches the logged-in user's paged viewing history and sends follow or unfollow requests. Each
 * parsed response goes to the callback set by setCallBack, which must be set before responses
 * arrive.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.BorwseRecordBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.BrowseRecordContract;
import com.velderen.net.OkHttpManager;

public class BrowseRecordModel {

    private BrowseRecordContract.onGetData callBack;

    public void setCallBack(BrowseRecordContract.onGetData callBack){
        this.callBack = callBack;
    }


    /**
     * Uses only the stored token, with no t_token fallback; the page is sent as text, so 1 becomes
     * "1".
     */
    public void getBrowseRecord(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User_Get/getMyViewsRecord", BorwseRecordBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getBrowseRecordResult(o);
            }
        }, "token", token, "page", page + "");
    }

    /**
     * Posts userid and state, passed through as given, with the token, and reports the
     * BaseJavaBean result through userFollowResult.
     */
    public void userFollow(String userid, String state){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.userFollowResult(o);
            }
        }, "token", token, "userid", userid, "state", state);
    }
}
