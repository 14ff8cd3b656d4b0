/*
 * Fetches pages of the signed-in user's obtained-mobile records and sends follow or unfollow
 * requests. Each call reads the current token from the local user table and posts it
 * asynchronously, and results come back only through the contract listener set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ObtainRecordBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.ObtainRecordContract;
import com.velderen.net.OkHttpManager;

//获取记录
public class ObtainRecordModel {
    /**
     * Listener for both requests; it must be set before a response arrives, since each onSuccess
     * calls it without a null check.
     */
    private ObtainRecordContract.onGetData callBack;
    public void setCallBack(ObtainRecordContract.onGetData callBack){
        this.callBack = callBack;
    }

    /**
     * The page number is sent as its decimal string, so page 2 goes out as "2".
     */
    public void getMobileRecord(int page){

        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();

        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/getMyGetMobileRecord",
                ObtainRecordBean.class, new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        callBack.getMobileRecordResult(o);
                    }
                },"token",token,"page",page + "");
    }

    public void userFollow(String userid,String state){
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.userFollowResult(o);
            }
        },"token",token,"userid",userid,"state",state);
    }
}
