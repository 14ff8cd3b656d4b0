/*
 * Loads pages of report feedback: getReportFeedback registers this presenter as ReportModel's
 * callback and requests a page, and getReportFeedbackResult passes only beans with status 200 to
 * the view, dropping Integer error codes.
 */
package com.velderen.mvp.presenter;

import com.velderen.bean.ReportFeedbackBean;
import com.velderen.mvp.contract.ReportContract;
import com.velderen.mvp.model.ReportModel;

public class ReportPresenter extends BasePresenter<ReportContract.IReportView> implements ReportContract.IReportPresenter,ReportContract.onGetData{
    private ReportContract.IReportView view;
    private ReportModel model = new ReportModel();
    /**
     * Shared by both methods; the first request clears it, so only that request shows the loading
     * indicator.
     */
    private boolean isFrist = true;
    @Override
    public void getReportFeedback(int page) {
        if(view == null){
            view = getMvpView();
        }

        if (isFrist) {
            isFrist = false;
            view.showLoading();
        }
        model.setCallBack(this);
        model.getReportFeedback(page);
    }

    @Override
    public void getReportFeedbackResult(final Object obj) {
        // While the flag is still set, delivery waits 1500 ms; otherwise a successful bean goes to
        // the view at once.
        if (isFrist) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(obj instanceof Integer){
                        //错误码,不处理
                    }else {
                        ReportFeedbackBean response = (ReportFeedbackBean) obj;
                        if(response.getStatus() == 200){
                            view.getReportFeedbackResult(response);
                        }
                    }

                }
            }, 1500);
        } else if (!(obj instanceof Integer)) {
            ReportFeedbackBean response = (ReportFeedbackBean) obj;
            if(response.getStatus() == 200){
                view.getReportFeedbackResult(response);
            }
        }

        // Runs immediately in every case, before any delayed delivery.
        view.hideLoading();
    }

}
