/*
 * MVP contract for the paged reliability log: one request by page number, its raw response in
 * onGetData, and a ReliabilityLogBean for the view.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.ReliabilityLogBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface CredibilityContract {


    interface ICredibilityView extends MvpView{

        void getReliabilityLogSuccess(ReliabilityLogBean reliabilityLogBean);
    }

    interface ICredibilityPresenter extends MvpPresenter<ICredibilityView>{

        void getReliabilityLog(int pageNo);
    }


    interface onGetData{

        void getReliabilityLogResult(Object response);
    }
}
