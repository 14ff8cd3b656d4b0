/*
 * Declares the contract for loading report feedback. The raw result is sent to onGetData, and a
 * ReportFeedbackBean is sent to the view.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.ReportFeedbackBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ReportContract {

    interface IReportView extends MvpView{
        void getReportFeedbackResult(ReportFeedbackBean reportFeedbackBean);
    }

    interface IReportPresenter extends MvpPresenter<IReportView>{
        void getReportFeedback(int i);
    }

    interface onGetData {
        void getReportFeedbackResult(Object reportFeedbackBeanObj);
    }

}
