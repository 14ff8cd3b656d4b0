/*
 * MVP contract for the user's paged deposit record: one request by page number, the raw response
 * in onGetData, and a DepositRecordBean or a failure message for the view.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.DepositRecordBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface DepositRecordContract {

    interface IDepositRecordView extends MvpView {

        void getMyBondRecordSuccess(DepositRecordBean depositRecordBean);

        void getMyBondRecordFailure(String stateMessage);
    }

    interface IDepositRecordPresenter extends MvpPresenter<IDepositRecordView> {

        /**
         * 用户保证金流水
         *
         * @param pageNo
         */
        void getMyBondRecord(int pageNo);
    }

    interface onGetData {

        void getMyBondRecordResult(Object response);
    }
}
