/*
 * Loads one page of the current user's VIP opening log. The token comes from the local user table
 * and the page is sent as a string, and the parsed VipOpenLog goes to the listener set by
 * setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.bean.VipOpenLog;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.OpenRecordingContract;
import com.velderen.net.OkHttpManager;

public class OpenRecordingModel {
    /**
     * Must be set before a response arrives, because onSuccess calls it unchecked.
     */
    private OpenRecordingContract.onGetData callBack;

    public void setCallBack(OpenRecordingContract.onGetData callBack) {
        this.callBack = callBack;
    }

    public void getVipOpenLog(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Vip/getVipOpenLog", VipOpenLog.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                callBack.getVipOpenLogResult(o);
            }
        }, "token", token, "page", page + "");
    }
}
