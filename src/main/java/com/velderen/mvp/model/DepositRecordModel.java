/*
 * Requests one page of the signed-in user's bond records and passes the parsed DepositRecordBean
 * result to the callback set through setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.bean.DepositRecordBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.DepositRecordContract;
import com.velderen.net.OkHttpManager;

public class DepositRecordModel {

    private DepositRecordContract.onGetData callBack;

    public void setCallBack(DepositRecordContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    /**
     * The int page is converted with page + "", so page 4 is posted as "4". It is sent alongside
     * the token read from the stored current user at call time.
     */
    public void getMyBondRecord(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/User_Get/getMyBondRecord", DepositRecordBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.getMyBondRecordResult(data);
            }
        }, "page", page + "", "token", token);
    }
}
