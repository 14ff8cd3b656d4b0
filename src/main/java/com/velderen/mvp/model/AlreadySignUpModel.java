/*
 * Wraps the endpoints for a user's sign-up records: the paged detail list, marking an entry as
 * unsuitable, fetching a contact number and following a user. Each method reads the logged-in
 * token from the local user record, posts asynchronously and passes the parsed bean to the
 * callback set by setCallBack. That callback must be in place before any response arrives.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlreadySignUpBean;
import com.velderen.bean.GetUserMobile;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.AlreadySignUpContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;

public class AlreadySignUpModel {

    private AlreadySignUpContract.onGetData callBack;


    public void setCallBack(AlreadySignUpContract.onGetData callBack){
        this.callBack = callBack;
    }


    /**
     * The page is converted to text, so 3 becomes "3"; keyword and supdemid are passed as given.
     */
    public void getMyEnrollSupdemDetailed(final int page, String keyword, String supdemid){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Get/getMyEnrollSupdemDetailed", AlreadySignUpBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getMyEnrollSupdemDetailedResult(o);
            }
        }, "token", token, "page", page + "", "keyword", keyword, "supdemid", supdemid);
    }




    /**
     * The callback captures the list position and returns it with the result, so the caller can
     * update that exact entry.
     */
    public void demandNotSuitable(String userid, String supdemid, final int position){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Set/enrollSupdemDetailedInappropriate", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.demandNotSuitableResult(o, position);
            }
        }, "token", token, "userid", userid, "supdemid", supdemid);

    }


    public void demandGetMobile(String userid, String supdemid){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://backend.example/api/Supdem_Get/getMyEnrollSupdemDetailedMobile", GetUserMobile.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.demandGetMobileResult(o);
            }

            // Overrides printJson to log the raw response body for this request in addition to the
            // normal success handling.
            @Override
            public void printJson(String json) {
                LogUtils.loge("免费获取用户号码:" + json);
            }
        }, "token", token, "userid", userid, "supdemid", supdemid);

    }


    /**
     * Posts userid and state with the token and reports the outcome through userFollowResult.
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
