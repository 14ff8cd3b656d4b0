/*
 * Fetches the current user's card record and submits a number and name for it, each through a POST
 * signed with the login token from CurrentUserDb. Each raw response goes to the callback given to
 * setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.RealNameBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.IDCardContract;
import com.velderen.net.OkHttpManager;

public class IDCardModel {
    private IDCardContract.onGetData callBack;

    public void setCallBack(IDCardContract.onGetData callBack) {
        this.callBack = callBack;
    }

    /**
     * 查看是否实名认证
     **/
    public void checkIsRealName() {
        // Sends nothing but the token; the reply is handed to checkIsRealNameResult unchanged.
        String token;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User_Get/getFastMyCard", RealNameBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                callBack.checkIsRealNameResult(parObject);
            }
        }, "token", token);
    }

    /** 提交实名认证信息 **/
    public void addFastMyCard(String num, String name) {
        // num and name go to the server as given; no format check is made here.
        String token;
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/User/addFastMyCard", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                callBack.addFastMyCardResult(parObject);
            }
        }, "token", token, "num", num, "name", name);
    }
}
