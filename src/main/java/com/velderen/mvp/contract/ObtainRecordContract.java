/*
 * Declares the contract for paging through mobile-number obtain records and following a user from
 * that list. Results reach onGetData as raw Objects and reach the view as an ObtainRecordBean or a
 * message.
 */
package com.velderen.mvp.contract;

import com.velderen.bean.ObtainRecordBean;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.mvp.view.MvpView;

public interface ObtainRecordContract {

    interface IObtainRecordView extends MvpView{
        void getMobileRecordSuccess(ObtainRecordBean obtainRecordBean);
        void userFollowSuccess(String msg);
    }

    interface IObtainRecordPresenter extends MvpPresenter<IObtainRecordView>{
        void getMobileRecord(int currentPage);
        void userFollow(String userid,String isFollow);
    }

    interface onGetData {
        void getMobileRecordResult(final Object userFollow);
        void userFollowResult(Object getAddressInfoObj);
    }

}
