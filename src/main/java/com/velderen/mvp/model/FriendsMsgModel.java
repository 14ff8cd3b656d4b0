/*
 * Lists the users the current user follows, paged and filtered by keyword, and unfollows one of
 * them. Each parsed response goes to the receiver from setListener, which must be set before
 * results arrive.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.MyFollowBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.FriendsMsgContract;
import com.velderen.net.OkHttpManager;

public class FriendsMsgModel {

    private FriendsMsgContract.onGetData onGetData;

    public void setListener(FriendsMsgContract.onGetData onGetData) {
        this.onGetData = onGetData;
    }

    /**
     * page is sent as text (page 2 becomes "2") together with keyword as given. The response is
     * parsed as MyFollowBean.
     */
    public void getMyFollow(int page,String keyword) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User_Get/getMyFollow", MyFollowBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.getMyFollowResult(data);
            }
        }, "token", token, "page", page + "","keyword",keyword);
    }

    /**
     * Unfollowing posts to the same endpoint as DemandDetailsModel.userFollow, but with the state
     * fixed to "off".
     */
    public void cancelFollow(String userid) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User/userFollow", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onGetData.cancelFollowResult(data);
            }
        }, "token", token, "userid", userid, "state", "off");
    }

}
