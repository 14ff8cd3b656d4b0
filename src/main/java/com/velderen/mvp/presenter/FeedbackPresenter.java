/*
 * Backs a feedback and report screen through FeedbackModel. An image file is uploaded first to
 * obtain its URL, and then feedback text or a report is submitted together with image strings.
 * Each request registers this presenter as both the result callback and the upload progress
 * callback. Only bean results lead to view calls, so Integer error codes produce no feedback.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.UploadFileBean;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.FeedbackContract;
import com.velderen.mvp.model.FeedbackModel;

import java.io.File;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.IFeedbackView>
        implements FeedbackContract.IFeedbackPresenter, FeedbackContract.onGetData, ReqProgressCallBack {

    private FeedbackContract.IFeedbackView view;
    private FeedbackModel model = new FeedbackModel();

    @Override
    public void updateFile(File file) {
        // Only updateFile fetches the view before its request. updateFileResult and onProgress use
        // whatever view is already cached.
        if (view ==null){
            view = getMvpView();
        }

        model.setCallBack(this, this);
        model.updateFile(file);
    }

    @Override
    public void updateFileResult(Object obj) {

        // The bean's status is not checked; the URL is read straight from its data.
        if (!(obj instanceof Integer)) {
            UploadFileBean bean = (UploadFileBean) obj;
            view.updateFileSuccess(bean.getDatas().getUrl());
        }
    }

    @Override
    public void feedback(String fe_content, String fe_image) {

        model.setCallBack(this,this);
        model.feedback(fe_content, fe_image);

    }

    @Override
    public void feedbackResult(Object obj) {
        if (view == null){
            view = getMvpView();
        }

        if (!(obj instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess()) {

                view.feedbackSuccess(bean.msg);
            }
        }

    }

    @Override
    public void report(String type, String user_supdem_id, String reason, String content, String imgs) {

        model.setCallBack(this,this);
        model.report(type, user_supdem_id, reason, content, imgs);
    }

    @Override
    public void reportResult(Object obj) {

        if (view == null){
            view = getMvpView();
        }

        if (!(obj instanceof Integer)) {
            BaseJavaBean bean = (BaseJavaBean) obj;
            // A successful report uses the same feedbackSuccess view call as feedback, so the view
            // shows both outcomes the same way.
            if (bean.isSuccess()) {

                view.feedbackSuccess(bean.msg);
            }
        }
    }


    @Override
    public void onProgress(final double totalSize, final double currentSize, final int progress, final boolean done) {
        // Posted to mHandler so the view is updated on that handler's thread. The parameters are
        // final so the Runnable can capture them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onProgress(totalSize,currentSize,progress,done);
            }
        });
    }
}
