/*
 * Declares the contract for loading one page of membership opening records by page number. The raw
 * result goes to onGetData, and a VipOpenLog goes to the view.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.VipOpenLog;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface OpenRecordingContract {

    interface IOpenRecordingView extends MvpView{
        void getVipOpenLogSuccess(VipOpenLog vipOpenLog);
    }

    interface IOpenRecordingPresenter extends MvpPresenter<IOpenRecordingView>{
        void getVipOpenLog(int currentPage);
    }

    interface onGetData {
        void getVipOpenLogResult(final Object userIdObj);
    }

}
