/*
 * Fetches one page of reliability log entries for the signed-in user and hands the parsed
 * ReliabilityLogBean result to the contract callback registered through setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.bean.ReliabilityLogBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.CredibilityContract;
import com.velderen.net.OkHttpManager;

public class CredibilityModel {

    /**
     * Receiver of results. setCallBack must run before a response arrives, because onSuccess uses
     * this field directly.
     */
    private CredibilityContract.onGetData callBack;

    public void setCallBack(CredibilityContract.onGetData onGetData) {
        this.callBack = onGetData;
    }

    public void getReliabilityLog(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // The token is read from the stored current user on every call. The int page is sent as
        // text, so page 3 goes out as "3".
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Reliability/getReliabilityLog", ReliabilityLogBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.getReliabilityLogResult(data);
            }
        }, "token", token, "page", page + "");
    }

}
