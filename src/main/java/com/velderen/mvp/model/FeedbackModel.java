/*
 * Uploads a file with progress reporting, submits feedback and files a report, forwarding each
 * parsed response to the contract callback. setCallBack supplies both the result receiver and the
 * progress callback, so it must run before updateFile or any response. Feedback and report read
 * the login token from the stored current user at call time.
 */
package com.velderen.mvp.model;

import com.velderen.base.BaseJavaBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.FeedbackContract;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.LogUtils;

import java.io.File;

public class FeedbackModel {

    private FeedbackContract.onGetData callBack;
    private ReqProgressCallBack reqProgressCallBack;

    public void setCallBack(FeedbackContract.onGetData onGetData, ReqProgressCallBack reqProgressCallBack) {
        this.callBack = onGetData;
        this.reqProgressCallBack = reqProgressCallBack;
    }

    /**
     * Unlike the two posts below, this passes no token and no result bean class.
     */
    public void updateFile(File file) {
        OkHttpManager.getInstance().httpUploadFile(file, reqProgressCallBack, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.updateFileResult(data);
            }
        });
    }

    public void feedback(String content, String img) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Feedback/feedback", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.feedbackResult(data);
            }

            // Overrides printJson so the raw response text of the feedback request is written to
            // the log through LogUtils.loge.
            @Override
            public void printJson(String json) {
                LogUtils.loge(json);
            }
        }, "token", token, "content", content, "img", img);
    }

    /**
     * All five values are sent as given alongside the token, and the reply is parsed as a plain
     * BaseJavaBean.
     */
    public void report(String type, String user_supdem_id, String reason, String content, String imgs) {
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        OkHttpManager.getInstance().httpPostAsy("http://app.example/api/Report/report", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.reportResult(data);
            }
        }, "token", token, "type", type, "user_supdem_id", user_supdem_id, "reason", reason,
                "content", content, "imgs", imgs);
    }

}
