/*
 * Requests one page of the current user's report feedback, sending the stored token and the page
 * as a decimal string. The parsed ReportFeedbackBean goes to the listener set by setCallBack.
 */
package com.velderen.mvp.model;

import com.velderen.bean.ReportFeedbackBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.ReportContract;
import com.velderen.net.OkHttpManager;

public class ReportModel {
    /**
     * Must be set before the response arrives, because onSuccess uses it unchecked.
     */
    private ReportContract.onGetData callBack;

    public void setCallBack(ReportContract.onGetData callBack) {
        this.callBack = callBack;
    }

    public void getReportFeedback(int page) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://api.service.example/api/User_Get/getReportFeedback", ReportFeedbackBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.getReportFeedbackResult(object);
            }
        }, "token", token, "page", page + "");
    }
}
